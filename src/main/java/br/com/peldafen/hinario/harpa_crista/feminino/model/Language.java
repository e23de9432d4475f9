/*
 * Pairs a name with a display name; toString puts them on two lines.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.model;

public class Language {
    private String name;
    private String displayName;

    @Override
    public String toString(){
        return this.name + "\n" + this.displayName;
    }
}
