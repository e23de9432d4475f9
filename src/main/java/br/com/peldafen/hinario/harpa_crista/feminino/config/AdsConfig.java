/*
 * Reads the banner and interstitial ad unit ids from shared preferences, and falls back to a fixed
 * default string when a key is unset. Both getters share one preferences wrapper. It is built from
 * the first Activity passed in, cached in a static field, and reused on every later call, whatever
 * activity is passed then.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.config;

import android.app.Activity;

import br.com.apps.utils.SharedPreferencesUtils;

public class AdsConfig {
    private static SharedPreferencesUtils preferences;

    public static String getBannerAdUnitId(Activity activity) {
        return getPreferences(activity).getString("ADMOB_BANNER", "YOUR_ADMOB_BANNER_UNIT_ID");
    }

    public static String getInterstitialAdUnitId(Activity activity) {
        return getPreferences(activity).getString("ADMOB_INTERSTITIAL", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
    }

    private static SharedPreferencesUtils getPreferences(Activity activity) {
        if (preferences == null) {
            preferences = new SharedPreferencesUtils(activity);
        }
        return preferences;
    }
}
