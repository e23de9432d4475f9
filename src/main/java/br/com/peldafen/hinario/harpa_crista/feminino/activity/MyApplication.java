/*
 * Holds at most one app-open ad for the whole process. loadAd fetches an ad unless one is held or
 * still loading. showAdIfAvailable shows the held ad and drops it once it is dismissed or fails to
 * show, which lets the next loadAd fetch a fresh one. The listener passed to showAdIfAvailable is
 * called in every case, so the caller can always go on.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps the app-open ad that the splash screen loads and shows.
 */
public class MyApplication extends Application {

    private static final String APP_OPEN_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Null both before the first load and after an ad has been shown; otherwise it holds an ad
     * that is ready to show.
     */
    private AppOpenAd appOpenAd;
    /**
     * True from the moment a request is sent until one of the two callbacks runs.
     */
    private boolean loadingAd;

    public void loadAd(Context context) {
        // Skips the request when one is already in flight or an ad is waiting, so repeated calls
        // send at most one request.
        if (loadingAd || appOpenAd != null) {
            return;
        }
        loadingAd = true;
        AppOpenAd.load(context, APP_OPEN_AD_UNIT_ID, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves appOpenAd null, so the next loadAd call tries
                        // again.
                        loadingAd = false;
                    }
                });
    }

    /**
     * Shows the loaded ad and calls the listener once it closes; with none loaded, calls it at
     * once.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        // Without a loaded ad the caller continues at once, for example a splash screen that does
        // not wait on an ad that is still loading.
        if (appOpenAd == null) {
            listener.onShowAdComplete();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the ad before calling the listener means a loadAd call made from the
                // listener is not blocked by the ad just used.
                appOpenAd = null;
                listener.onShowAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                listener.onShowAdComplete();
            }
        });
        appOpenAd.show(activity);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
