/*
 * Sends each ad lifecycle call (load, show, prepare, dialog intent, pause, destroy) to a provider
 * chosen by name. Every method builds a fresh AdmobAds and calls the matching hook on it.
 * Per-instance state, such as the cached preferences helper, is therefore not kept from one call
 * to the next.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

public class AdFactory {
    private Activity activity;

    public AdFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fixed provider key, so every switch below takes its "ADMOB" case.
     */
    private String getAdProvider() {
        return "ADMOB";
    }

    public void loadAd() {
        String provider = getAdProvider();
        switch (provider) {
            case "ADMOB":
                AdCompany ad = new AdmobAds(activity);
                ad.loadAd(activity);
                break;
            // Falls back to the same AdmobAds path, so a provider name with no case of its own
            // still loads an ad.
            default:
                ad = new AdmobAds(activity);
                ad.loadAd(activity);
        }
    }

    public void showAd() {
        String provider = getAdProvider();
        switch (provider) {
            case "ADMOB":
                AdCompany ad = new AdmobAds(activity);
                ad.showAd(activity);
                break;
            default:
                ad = new AdmobAds(activity);
                ad.showAd(activity);
        }
    }

    public void prepareAd() {
        String provider = getAdProvider();
        switch (provider) {
            case "ADMOB":
                AdCompany ad = new AdmobAds(activity);
                ad.prepareAd(activity);
                break;
            default:
                ad = new AdmobAds(activity);
                ad.prepareAd(activity);
        }
    }

    /**
     * Builds the provider from the context argument rather than the activity given to the
     * constructor.
     */
    public void handleDialogIntent(Activity context, Class aClass, AlertDialog alert,
                                   Intent intent) {
        String provider = getAdProvider();
        switch (provider) {
            case "ADMOB":
                AdCompany ad = new AdmobAds(context);
                ad.handleDialogIntent(aClass, alert, intent);
                break;
            default:
                ad = new AdmobAds(context);
                ad.handleDialogIntent(aClass, alert, intent);
        }
    }

    public void pauseAd() {
        String provider = getAdProvider();
        switch (provider) {
            case "ADMOB":
                AdCompany ad = new AdmobAds(activity);
                ad.pauseAd();
                break;
            default:
                ad = new AdmobAds(activity);
                ad.pauseAd();
        }
    }

    /**
     * Destroy runs on a newly built instance, not on the one an earlier load or show used.
     */
    public void destroyAd() {
        String provider = getAdProvider();
        switch (provider) {
            case "ADMOB":
                AdCompany ad = new AdmobAds(activity);
                ad.destroyAd();
                break;
            default:
                ad = new AdmobAds(activity);
                ad.destroyAd();
        }
    }
}
