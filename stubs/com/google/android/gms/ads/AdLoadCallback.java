/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server; see AdServerStandIn.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
