/*
 * Declares an empty type with no fields or methods.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.model;

public class FirebaseRemoteConfigCache {
}
