/*
 * Holds no fields or methods, so an instance carries no size data.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.ads;

public class AdSize {
}
