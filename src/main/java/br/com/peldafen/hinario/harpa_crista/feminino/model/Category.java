/*
 * Holds one name, read through its getter; the class has no setter.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.model;

public class Category {
    private String name;

    public String getName() {
        return name;
    }
}
