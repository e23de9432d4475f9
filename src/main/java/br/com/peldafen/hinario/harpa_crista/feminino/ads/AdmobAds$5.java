package br.com.peldafen.hinario.harpa_crista.feminino.ads;

import br.com.apps.utils.ActivityUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for the fallback interstitial. Once the ad is dismissed, and on both failure
 * paths, loading and showing, it navigates to the owner's intent, or to targetClass when it is null.
 */
class AdmobAds$5 extends InterstitialAdLoadCallback{
    Class targetClass;
    AdmobAds owner;
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdmobAds.fallbackInterstitialAd = interstitialAd;
        owner.recordAdLoaded("ADMOB", "INTERSTITIAL");

        AdmobAds.fallbackInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdmobAds.fallbackInterstitialAd = null;
                if (AdmobAds.getIntent(owner) != null) {
                    ActivityUtils.openIntent(AdmobAds.getActivity(owner), AdmobAds.getIntent(owner));
                } else {
                    ActivityUtils.openActivity(AdmobAds.getActivity(owner), targetClass);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                if (AdmobAds.getIntent(owner) != null) {
                    ActivityUtils.openIntent(AdmobAds.getActivity(owner), AdmobAds.getIntent(owner));
                } else {
                    ActivityUtils.openActivity(AdmobAds.getActivity(owner), targetClass);
                }
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        // The owner's countdown is cancelled before navigating after a failed load.
        if (AdmobAds.getTimer(owner) != null) {
            AdmobAds.getTimer(owner).cancel();
        }

        owner.reportLoadError("ADMOB", "INTERSTITIAL", adError);
        if (AdmobAds.getIntent(owner) != null) {
            ActivityUtils.openIntent(AdmobAds.getActivity(owner), AdmobAds.getIntent(owner));
        } else {
            ActivityUtils.openActivity(AdmobAds.getActivity(owner), targetClass);
        }

    }
}
