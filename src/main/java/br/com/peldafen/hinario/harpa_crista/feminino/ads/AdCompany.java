/*
 * Base type for ad providers, with no-op load, show, prepare, dialog-intent, pause and destroy
 * hooks that subclasses override. It keeps one preferences helper per instance, built on first
 * request.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import br.com.apps.utils.SharedPreferencesUtils;

public abstract class AdCompany {
    private SharedPreferencesUtils preferencesUtils;

    public void loadAd(Activity activity) {
    }

    public void showAd(Activity activity) {
    }

    public void prepareAd(Activity activity) {
    }

    /**
     * Creates the helper from the first activity passed and returns that same helper on later
     * calls, even when a different activity is given.
     */
    public SharedPreferencesUtils getPreferencesUtils(Activity activity) {
        if (preferencesUtils == null) {
            preferencesUtils = new SharedPreferencesUtils(activity);
        }
        return preferencesUtils;
    }

    public void handleDialogIntent(Class aClass, AlertDialog alert, Intent intent) {}

    public void pauseAd() {

    }

    public void destroyAd() {

    }
}
