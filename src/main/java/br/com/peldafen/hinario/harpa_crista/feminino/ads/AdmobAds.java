/*
 * Drives Google Mobile Ads for the app: it preloads an interstitial, an anchored banner and a
 * medium rectangle into static fields, stamping each with its load time, and later places or shows
 * them when a screen needs one. A preloaded ad is reused only while its stamp is nonzero and under
 * one hour old; otherwise a fresh view is built and requested on the spot. loadAd, prepareAd and
 * showAd fill the static slots, and handleDialogIntent, destroyAd and pauseAd consume them. Click
 * times saved in preferences, set against a cooldown read from "BANNER_SETUP", decide whether a
 * banner is shown again. The nested listener classes update the same static fields from ad-event
 * callbacks.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.LinearLayout;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.config.AdsConfig;
import br.com.apps.utils.ActivityUtils;
import br.com.apps.utils.DeviceUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * AdCompany implementation backed by the Google Mobile Ads SDK; the overridden lifecycle hooks
 * call the AdCompany version first where they override one, then do the AdMob work.
 */
public class AdmobAds extends AdCompany {
    /**
     * Activity given at construction; handleDialogIntent, destroyAd, placeMediumRectBanner and the
     * preference helpers use it, while loadAd, showAd and prepareAd use the activity passed to
     * them instead.
     */
    private Activity activity;
    private AlertDialog dialog;
    private int attempts = 0;
    private Intent intent;
    private Class targetClass;
    private CountDownTimer timer;
    boolean loading = false;

    /**
     * Static so that an interstitial preloaded from one screen's instance can be shown from
     * another's; null means none is ready.
     */
    public static InterstitialAd interstitialAd;

    public static InterstitialAd fallbackInterstitialAd;
    public static AdView bannerAd;

    public static AdView mediumRectAd;
    public static NativeAd nativeAd;

    /**
     * Load timestamps in epoch milliseconds. Zero means no ad, or one already used, so the
     * one-hour freshness checks treat zero as unusable.
     */
    public static long interstitialLoadTime;
    public static long bannerLoadTime;
    public static long mediumRectLoadTime;
    public static long nativeLoadTime;

    /**
     * Reset to false when an ad loads and set to true by the impression callbacks.
     */
    public static boolean interstitialImpressed;
    public static boolean bannerImpressed;
    public static boolean mediumRectImpressed;
    public static boolean nativeImpressed;

    public AdmobAds(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * These static accessors let the nested callback classes read this instance's private
     * activity, timer and intent.
     */
    static Activity getActivity(AdmobAds ads) {
        return ads.activity;
    }

    static CountDownTimer getTimer(AdmobAds ads) {
        return ads.timer;
    }

    static Intent getIntent(AdmobAds ads) {
        return ads.intent;
    }

    /**
     * Converts the container's pixel width to whole dp for an adaptive anchored banner. Before
     * layout the container width is still 0, so the screen width is used instead. Example: 1080 px
     * at density 2.75 gives 392.7, which truncates to 392 dp.
     */
    private AdSize getLayoutBannerSize(LinearLayout adLayout) {

        // Pega a largura do layout, ou da tela se ainda for zero
        float adWidthPixels = adLayout.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = getScreenWidth(activity);
        }

        double adWidth = adWidthPixels / activity.getResources().getDisplayMetrics().density;

        // Passa a largura, em DPs, para obter o tamanho de banner âncora adaptável.
        int adaptiveBannerWidth = (int) adWidth;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adaptiveBannerWidth);
    }

    /**
     * On API 30 and later the width is the window bounds minus the left and right system-bar
     * insets, ignoring visibility so hidden bars are still subtracted; older versions fall back to
     * the default display's widthPixels.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * Same pixel-to-dp calculation as getLayoutBannerSize, but measured from the device display
     * metrics rather than a container; any exception yields the fixed AdSize.BANNER.
     */
    private AdSize getAdaptiveBannerSize() {
        try {
            float adWidthPixels = DeviceUtils.getDisplayMetrics(activity).widthPixels;
            if (adWidthPixels == 0) {
                adWidthPixels = getScreenWidth(activity);
            }
            double adWidth = adWidthPixels / activity.getResources().getDisplayMetrics().density;

            // Pass the width in DPs to obtain an adaptive anchor
            // banner size.
            int adaptiveBannerWidth = (int) adWidth;
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adaptiveBannerWidth);
        } catch (Exception ignored) {
            return AdSize.BANNER;
        }
    }

    /**
     * Hashed device IDs handed to RequestConfiguration so that requests from those devices receive
     * test ads. Every load path below rebuilds this list and resets the global configuration
     * before building its request.
     */
    private List getTestDeviceIds() {
        List testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add("F111C0A6BADF5843DADF9A2857511947");
        testDeviceIds.add("63C5246E6555475C7192DC770177C500");
        testDeviceIds.add("554F55313C3407482C972B811F27A846");
        testDeviceIds.add("98A8367F2200719DEAD1328764FD9649");
        testDeviceIds.add("49BAF01A088DFF00A8E233AAA869C276");
        testDeviceIds.add("98A8367F2200719DEAD1328764FD9649");
        testDeviceIds.add("4D2A3FBD3B7146AAF29C2B621A57F652");
        testDeviceIds.add("4207C6BAF63F520E2F0F4FA72CD6F183");
        testDeviceIds.add("9D9CDB44A5931D09D9BBA01D99D8A83A");
        testDeviceIds.add("AE4F4C55F1BB14D2DB4158EB564C1C83");
        testDeviceIds.add("B4CCA8F6FBB5051C07FCF70118D4BEC6");
        testDeviceIds.add("5D3ED321C1AD39FA2333407C7DFEE933");
        testDeviceIds.add("6AF8964C726CEE73179D065F4FFC6BE7");
        testDeviceIds.add("AD41C3ED9DD0B71BE636ADCE16305E1B");
        return testDeviceIds;
    }

    @Override
    public void loadAd(Activity activity) {
        super.loadAd(activity);
        try {
            List testDeviceIds = getTestDeviceIds();

            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            Bundle extras = new Bundle();
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();


            InterstitialAd.load(activity, AdsConfig.getInterstitialAdUnitId(activity), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAdLocal) {
                    // A new ad has not been seen yet, and its stamp starts the one-hour validity
                    // window checked in handleDialogIntent.
                    interstitialImpressed = false;
                    interstitialAd = interstitialAdLocal;

                    interstitialLoadTime = System.currentTimeMillis();
                    recordAdLoaded("ADMOB", "INTERSTITIAL");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    reportLoadError("ADMOB", "INTERSTITIAL", adError);
                    // Clearing all three fields makes handleDialogIntent take its
                    // direct-navigation branch.
                    interstitialImpressed = false;
                    interstitialAd = null;
                    interstitialLoadTime = 0;
                }
            });
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showAd(Activity activity) {
        super.showAd(activity);

        mediumRectAd = new AdView(activity);
        mediumRectAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        List testDeviceIds = getTestDeviceIds();

        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        mediumRectAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
        Bundle extras = new Bundle();

        mediumRectAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                recordAdLoaded("ADMOB", "MRECT_BANNER");
                mediumRectImpressed = false;
                mediumRectLoadTime = System.currentTimeMillis();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                reportLoadError("ADMOB", "MRECT_BANNER", adError);

                // Nulling the view makes placeMediumRectBanner build a fresh one instead of
                // attaching a failed ad.
                mediumRectAd = null;
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                mediumRectImpressed = true;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                try {
                    // The click time feeds the cooldown check in placeMediumRectBanner; preference
                    // failures are ignored so a click never crashes the app.
                    getPreferencesUtils(activity).putLong("LAST_MRECT_BANNER_CLICK", System.currentTimeMillis());
                } catch (Exception ignored) {
                }
            }

        });

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        mediumRectAd.loadAd(adRequest);

    }

    @Override
    public void prepareAd(Activity activity) {
        super.prepareAd(activity);

        bannerAd = new AdView(activity);
        bannerAd.setAdUnitId(AdsConfig.getBannerAdUnitId(activity));

        List testDeviceIds = getTestDeviceIds();

        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);


        Bundle extras = new Bundle();

        try {
            bannerAd.setAdSize(getAdaptiveBannerSize());
        } catch (Exception ignored) {
            bannerAd.setAdSize(AdSize.BANNER);
        }

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                recordAdLoaded("ADMOB", "BANNER");
                bannerLoadTime = System.currentTimeMillis();
                bannerImpressed = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failed banner is dropped so destroyAd requests a new one instead of attaching
                // it.
                bannerAd = null;
                reportLoadError("ADMOB", "BANNER", adError);

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                bannerImpressed = true;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                try {
                    // Starts the cooldown that destroyAd compares against getBannerCooldownMillis.
                    getPreferencesUtils(activity).putLong("LAST_BANNER_CLICK", System.currentTimeMillis());
                } catch (Exception ignored) {
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        bannerAd.loadAd(adRequest);
    }

    @Override
    public void handleDialogIntent(Class targetClass, AlertDialog dialog, Intent intent) {
        this.recordAttempt("ADMOB", "INTERSTITIAL");
        this.targetClass = targetClass;
        this.dialog = dialog;
        this.intent = intent;

        long currentTime = System.currentTimeMillis();

        // Only a preloaded interstitial younger than one hour is shown
        if (interstitialAd != null && interstitialLoadTime != 0 && currentTime - interstitialLoadTime < 60 * 60 * 1000) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // This callback does not navigate. It only clears state, zeroing the stamp as soon as
            // the ad shows or records an impression so the same ad can never pass the freshness
            // check again.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    interstitialAd = null;

                    interstitialLoadTime = 0;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    interstitialLoadTime = 0;
                    interstitialAd = null;
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    interstitialImpressed = true;
                    interstitialLoadTime = 0;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    interstitialLoadTime = 0;
                }
            });

            try {
                // The destination is opened first and the interstitial is then shown from this
                // instance's activity. If opening throws, show is skipped because both sit in the
                // same swallowed try.
                if (interstitialAd != null) {
                    if (this.intent != null) {
                        ActivityUtils.openIntent(activity, this.intent);
                    } else {
                        ActivityUtils.openActivity(activity, this.targetClass);
                    }
                    interstitialAd.show(activity);
                }
            } catch (Exception ignored) {
            }
        } else {
            // With no usable ad, a new load is requested through AdFactory for a later visit, and
            // the user goes straight to the destination.
            new AdFactory(activity).loadAd();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (intent != null) {
                ActivityUtils.openIntent(activity, intent);
            } else {
                ActivityUtils.openActivity(activity, targetClass);
            }
        }
    }

    @Override
    public void pauseAd() {
        placeMediumRectBanner();
    }

    @Override
    public void destroyAd() {
        long bannerPeriodMillis = getBannerCooldownMillis();
        long currentTime = System.currentTimeMillis();
        long bannerClickTime = getPreferencesUtils(activity).getLong("LAST_BANNER_CLICK", 0);
        if (bannerPeriodMillis == 0 || bannerClickTime == 0 || currentTime - bannerClickTime > bannerPeriodMillis) {
            recordAttempt("ADMOB", "BANNER");

            LinearLayout adView = activity.findViewById(R.id.smallBanner);
            if (adView != null) {
                adView.setVisibility(View.VISIBLE);

                // Reuse the preloaded banner if it is younger than one hour
                if (bannerAd != null && bannerLoadTime != 0 && currentTime - bannerLoadTime < 60 * 60 * 1000) {
                    // An Android view can have only one parent, and adding one that already has a
                    // parent throws, so the shared banner is detached from its previous screen's
                    // layout first.
                    if (bannerAd.getParent() != null) {
                        ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
                    }
                    adView.addView(bannerAd);
                } else {
                    // A stale or missing preloaded banner is replaced by a one-off view sized to
                    // the container. This view is not stored in bannerAd, so later calls cannot
                    // reuse it.
                    AdView bannerView = new AdView(activity);
                    bannerView.setAdUnitId(AdsConfig.getBannerAdUnitId(activity));
                    adView.addView(bannerView);

                    List testDeviceIds = getTestDeviceIds();

                    RequestConfiguration configuration =
                            new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);


                    try {
                        bannerView.setAdSize(getLayoutBannerSize(adView));
                    } catch (Exception ignored) {
                        bannerView.setAdSize(AdSize.BANNER);
                    }

                    bannerView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            adView.setVisibility(View.VISIBLE);
                            recordAdLoaded("ADMOB", "BANNER");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            // INVISIBLE, rather than GONE, keeps the container's space so the
                            // layout does not shift when a load fails.
                            adView.setVisibility(View.INVISIBLE);
                            reportLoadError("ADMOB", "BANNER", adError);

                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            try {
                                getPreferencesUtils(activity).putLong("LAST_BANNER_CLICK", System.currentTimeMillis());
                            } catch (Exception ignored) {
                            }
                        }
                    });

                    Bundle bundle = new Bundle();
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();

                    bannerView.loadAd(adRequest);
                }
            }
        }
    }

    /**
     * Turns the "BANNER_SETUP" preference into milliseconds, where 0 means no cooldown. A missing
     * value defaults to "off". Digits before the unit are parsed, so "30m" gives 30 * 60,000 =
     * 1,800,000 and "2h" gives 2 * 3,600,000 = 7,200,000. A value with neither letter yields 0,
     * and a non-numeric prefix throws NumberFormatException, which is not caught here and reaches
     * the caller.
     */
    public long getBannerCooldownMillis() {
        String bannerPeriod = getPreferencesUtils(activity).getString("BANNER_SETUP", "off");
        if (bannerPeriod.equals("off")) {
            return 0;
        }

        long bannerPeriodMillis = 0;

        // Values look like "30m" (minutes) or "2h" (hours)
        if (!bannerPeriod.equals("") && !bannerPeriod.equals("off")) {
            bannerPeriod = bannerPeriod.toLowerCase();
            if (bannerPeriod.contains("m")) {
                // The int factor 60 * 1000 is promoted to long by the multiplication with the
                // parsed long, so large counts do not overflow int.
                bannerPeriodMillis = 60 * 1000 * Long.parseLong(bannerPeriod.substring(0, bannerPeriod.indexOf("m")));
            }
            if (bannerPeriod.contains("h")) {
                bannerPeriodMillis = 60 * 60 * 1000 * Long.parseLong(bannerPeriod.substring(0, bannerPeriod.indexOf("h")));
            }
        }
        return bannerPeriodMillis;
    }

    /**
     * Medium-rectangle counterpart of destroyAd. It uses the R.id.adView container and the
     * "LAST_MRECT_BANNER_CLICK" cooldown, and reuses mediumRectAd under the same one-hour rule.
     */
    public void placeMediumRectBanner() {
        long bannerPeriodMillis = getBannerCooldownMillis();
        long currentTime = System.currentTimeMillis();
        long mediumRectClickTime = getPreferencesUtils(activity).getLong("LAST_MRECT_BANNER_CLICK", 0);

        if (bannerPeriodMillis == 0 || mediumRectClickTime == 0 || currentTime - mediumRectClickTime > bannerPeriodMillis) {
            recordAttempt("ADMOB", "MRECT_BANNER");

            LinearLayout expandableAdContainer = activity.findViewById(R.id.adView);
            if (expandableAdContainer != null) {
                expandableAdContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                // The padding values are raw pixels, not dp, so the visible margin varies with
                // screen density.
                expandableAdContainer.setPadding(50, 0, 50, 110);

                // Reuse the preloaded medium rectangle if it is younger than one hour
                if (mediumRectAd != null && mediumRectLoadTime != 0 && currentTime - mediumRectLoadTime < 60 * 60 * 1000) {
                    // Detaches the shared view from its old parent for the same single-parent
                    // reason as the small banner.
                    if (mediumRectAd.getParent() != null) {
                        ((ViewGroup) mediumRectAd.getParent()).removeView(mediumRectAd);
                    }
                    expandableAdContainer.addView(mediumRectAd);
                } else {
                    // The new view is added to the container before it loads, and its listener
                    // shows the container on success or hides it on failure.
                    AdView mediumRectView = new AdView(activity);
                    mediumRectView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                    expandableAdContainer.addView(mediumRectView);

                    List testDeviceIds = getTestDeviceIds();

                    RequestConfiguration configuration =
                            new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);


                    mediumRectView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                    mediumRectView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            expandableAdContainer.setVisibility(View.VISIBLE);
                            recordAdLoaded("ADMOB", "MRECT_BANNER");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                            expandableAdContainer.setVisibility(View.INVISIBLE);
                            reportLoadError("ADMOB", "MRECT_BANNER", adError);

                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            try {
                                // Restarts the medium-rectangle cooldown on each click.
                                getPreferencesUtils(activity).putLong("LAST_MRECT_BANNER_CLICK", System.currentTimeMillis());
                            } catch (Exception ignored) {
                            }
                        }
                    });

                    Bundle bundle = new Bundle();
                    AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();

                    mediumRectView.loadAd(adRequest);
                }

            }
        }
    }


    /**
     * Stores the company under a key named after the ad type, overwriting the previous value.
     * Example: recordAttempt("ADMOB", "BANNER") writes BANNER = "ADMOB".
     */
    public void recordAttempt(String company, String type) {
        getPreferencesUtils(activity).putString(type, company);
    }

    /**
     * On a successful load, resets the per-type error counter and clears "NEXT_COMPANY". Example:
     * type "NATIVE" writes NATIVE_Error = 0.
     */
    public void recordAdLoaded(String company, String type) {
        getPreferencesUtils(activity).putInt(type + "_Error", 0);
        getPreferencesUtils(activity).putString("NEXT_COMPANY", "");
    }

    public void reportLoadError(String company, String type, LoadAdError adError) {

    }

    /**
     * Full-screen callback that, unlike the one in handleDialogIntent, navigates after the ad
     * closes or fails to show. owner and targetClass must be assigned before the ad is shown,
     * because every navigating path dereferences owner.
     */
    static class InterstitialNavigationCallback extends FullScreenContentCallback {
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

            AdmobAds.interstitialLoadTime = 0;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // Show failure zeroes only the stamp, not the ad, which is still enough to make the
            // freshness check reject it.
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

    /**
     * Load callback for the fallback interstitial. Once the ad is dismissed, and on both failure
     * paths, loading and showing, it navigates to the owner's intent, or to targetClass when it is null.
     */
    static class FallbackInterstitialLoadCallback extends InterstitialAdLoadCallback {
        Class targetClass;
        AdmobAds owner;
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            // The ad is only stored and wired up here; showing it is left to whoever holds
            // fallbackInterstitialAd.
            AdmobAds.fallbackInterstitialAd = interstitialAd;
            owner.recordAdLoaded("ADMOB", "INTERSTITIAL");

            AdmobAds.fallbackInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Drops the used ad before navigating so it cannot be shown twice.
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
            // Stops the owner's countdown, if one exists, before navigating, so the user is sent
            // on only once from this failure.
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

    /**
     * Listener for native ads that records click times under "LAST_NATIVE_CLICK" and clears the
     * static native state when a load fails.
     */
    static class NativeAdListener extends AdListener {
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
            // With nativeAd null and nativeImpressed false, nothing stale is left for a later
            // display to pick up.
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

    /**
     * Stores each loaded native ad with its load stamp in the static fields and reports success
     * through the owner; owner must be set before the first callback.
     */
    static class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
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
}
