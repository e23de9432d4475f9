/*
 * Campaign reuses every Suggestion field and accessor, adding nothing.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.model;

public class Campaign extends Suggestion {}
