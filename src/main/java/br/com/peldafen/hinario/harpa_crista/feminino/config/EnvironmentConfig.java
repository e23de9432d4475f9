/*
 * Holds four mutable static settings shared across the app: three boolean flags and an app name.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.config;

public class EnvironmentConfig {

    public static boolean enabled = true;
    public static boolean debugMode = false;
    public static String appName = "HARPA";
    public static boolean analyticsEnabled = true;
}
