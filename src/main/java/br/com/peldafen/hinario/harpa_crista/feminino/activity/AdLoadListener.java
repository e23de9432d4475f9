/*
 * Shows the ad container once an ad loads and hides it, keeping its space, when loading fails;
 * opening an ad changes nothing.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class AdLoadListener extends AdListener {
    /**
     * Has to be set by the caller before any callback runs, since the class never assigns it.
     */
    LinearLayout adContainer;

    @Override
    public void onAdLoaded() {
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        adContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAdOpened() {
    }
}
