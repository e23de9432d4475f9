package br.com.peldafen.hinario.harpa_crista.feminino.ads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stores a loaded native ad with its load time, then resets the NATIVE error counter and
 * NEXT_COMPANY.
 */
class AdmobAds$10 implements NativeAd.OnNativeAdLoadedListener {
    AdmobAds owner;

    @Override
    public void onNativeAdLoaded(NativeAd myNativeAd) {
        AdmobAds.nativeAd = myNativeAd;

        AdmobAds.nativeLoadTime = System.currentTimeMillis();

        new NativeTemplateStyle.Builder().withMainBackgroundColor(
                new ColorDrawable(Color.WHITE)
        ).build();

        owner.recordAdLoaded("ADMOB", "NATIVE");
    }
}
