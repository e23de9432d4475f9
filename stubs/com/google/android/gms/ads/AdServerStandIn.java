/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: it decides and delivers every ad request locally.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

/**
 * There is no ad server. A request for an ad unit id of the form ca-app-pub-DIGITS/DIGITS is
 * filled; any other id, such as the app's placeholder ids, fails with ERROR_CODE_INVALID_REQUEST.
 * Every callback is posted to the main looper, never run inside the call that caused it.
 */
public final class AdServerStandIn {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private AdServerStandIn() {
    }

    public static boolean fills(String adUnitId) {
        return adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches();
    }

    public static LoadAdError invalidRequest(String adUnitId) {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId,
                "com.google.android.gms.ads");
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Answers a full-screen ad load: the ad itself when the id is filled, else the error. */
    public static <AdT> void load(String adUnitId, AdT ad, AdLoadCallback<AdT> callback) {
        post(() -> {
            if (fills(adUnitId)) {
                callback.onAdLoaded(ad);
            } else {
                callback.onAdFailedToLoad(invalidRequest(adUnitId));
            }
        });
    }

    /** Shows a full-screen ad: shown, impression, then dismissed, each posted in that order. */
    public static void show(FullScreenContentCallback callback) {
        if (callback == null) {
            return;
        }
        post(callback::onAdShowedFullScreenContent);
        post(callback::onAdImpression);
        post(callback::onAdDismissedFullScreenContent);
    }
}
