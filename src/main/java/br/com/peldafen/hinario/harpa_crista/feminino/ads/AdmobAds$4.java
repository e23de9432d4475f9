package br.com.peldafen.hinario.harpa_crista.feminino.ads;

import br.com.apps.utils.ActivityUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Interstitial callback that navigates only once the ad is over. On dismissal or failure to show,
 * it opens the owner's intent, or targetClass when that intent is null.
 */
class AdmobAds$4 extends FullScreenContentCallback{
    Class targetClass;
    AdmobAds owner;

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdmobAds.interstitialAd = null;

        if (AdmobAds.getIntent(owner) != null) {
            ActivityUtils.openIntent(AdmobAds.getActivity(owner), AdmobAds.getIntent(owner));
        } else {
            ActivityUtils.openActivity(AdmobAds.getActivity(owner), targetClass);
        }

        // The load time is also zeroed on show and impression, so this ad is never picked up again
        // as fresh.
        AdmobAds.interstitialLoadTime = 0;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdmobAds.interstitialLoadTime = 0;

        if (AdmobAds.getIntent(owner) != null) {
            ActivityUtils.openIntent(AdmobAds.getActivity(owner), AdmobAds.getIntent(owner));
        } else {
            ActivityUtils.openActivity(AdmobAds.getActivity(owner), targetClass);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        AdmobAds.interstitialImpressed = true;
        AdmobAds.interstitialLoadTime = 0;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdmobAds.interstitialLoadTime = 0;
    }
}
