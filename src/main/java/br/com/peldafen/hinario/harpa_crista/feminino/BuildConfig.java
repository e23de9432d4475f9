package br.com.peldafen.hinario.harpa_crista.feminino;

public final class BuildConfig {
}
