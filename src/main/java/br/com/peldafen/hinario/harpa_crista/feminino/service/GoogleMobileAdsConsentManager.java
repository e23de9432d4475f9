/*
 * Shares one wrapper around the User Messaging Platform's consent information. gatherConsent first
 * updates the consent information and then shows the form if one is required; canRequestAds
 * reports what the latest information allows.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.service;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent before ads are requested.
 */
public final class GoogleMobileAdsConsentManager {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    private GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used. Later calls get the same instance, whatever
            // context they pass.
            instance = new GoogleMobileAdsConsentManager(context);
        }
        return instance;
    }

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    public boolean canRequestAds() {
        // Reflects the last consent information known, so it can be false before gatherConsent has
        // finished.
        return consentInformation.canRequestAds();
    }

    /**
     * Updates the consent information, then shows the consent form where one is required. The
     * listener gets the error of either step, or null.
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // On success, the form step calls the listener with its own error or with null. If the
        // update fails, the listener gets that update's error right away.
        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
