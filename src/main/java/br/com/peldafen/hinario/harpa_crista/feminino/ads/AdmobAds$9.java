package br.com.peldafen.hinario.harpa_crista.feminino.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listener for native ads. A failed load clears nativeAd and its impression flag. Clicks store
 * their time under LAST_NATIVE_CLICK, and any preference error is swallowed.
 */
class AdmobAds$9 extends AdListener {
    Activity activity;
    AdmobAds owner;

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        try {
            owner.getPreferencesUtils(activity).putLong("LAST_NATIVE_CLICK", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        AdmobAds.nativeImpressed = false;
        AdmobAds.nativeAd = null;
        owner.reportLoadError("ADMOB", "NATIVE", adError);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdmobAds.nativeImpressed = true;
    }
}
