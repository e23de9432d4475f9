/*
 * Unchecked exception without fields, so throwing it needs no throws clause.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.ads;

public class AdDismissedException extends RuntimeException {
}
