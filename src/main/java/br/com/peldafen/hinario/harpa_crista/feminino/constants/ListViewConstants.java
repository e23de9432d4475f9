/*
 * Defines an empty class body, with no constants or methods declared.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.constants;

public class ListViewConstants {

}
