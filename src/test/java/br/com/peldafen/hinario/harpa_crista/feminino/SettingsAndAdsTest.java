/*
 * Covers the settings screen's links, consent message and way back, banner cooldown and placement,
 * and interstitial counting and display. Ad objects live in static fields on AdmobAds (bannerAd,
 * mediumRectAd, interstitialAd, interstitialImpressed). The splash, list and detail screens share
 * these fields, so the tests read them directly. interstitial_counter is one preference shared by
 * every screen's shouldShowInterstitial, and each test sets it before the count it checks.
 */
package br.com.peldafen.hinario.harpa_crista.feminino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryDetailActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryFavoritesActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionarySavedAssetsActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.OpenAdSplashActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.SettingsActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.ads.AdFactory;
import br.com.peldafen.hinario.harpa_crista.feminino.ads.AdmobAds;
import br.com.peldafen.hinario.harpa_crista.feminino.fragment.DictionaryItemListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings, and the ads through the stand-in SDK.
 */
public class SettingsAndAdsTest extends AppTestSupport {

    @Before
    public void saveSettings() {
        saveSplashSettings();
    }

    @Test
    @Config(shadows = ShadowNavigateUpActivity.class)
    public void settingsLinksConsentErrorAndWayBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.privacy_policy_txtVw).performClick();
        // The privacy and terms links open pages on the local server with the "pt" suffix.
        assertEquals("http://localhost:8080/privacidade/pt", urlDialogAddress());
        settings.findViewById(R.id.terms_of_service_txtVw).performClick();
        assertEquals("http://localhost:8080/termos/pt", urlDialogAddress());

        // Asking to update consent shows a "not available" message once pending work has run.
        settings.findViewById(R.id.updateConsent).performClick();
        idle();
        assertEquals("Configuração não disponível",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Both Up and back from settings start the main list.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(DictionaryActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(DictionaryActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Banner slots are LinearLayouts in the detail layout, and their child count shows whether a
     * banner was added.
     */
    private static LinearLayout slot(DictionaryDetailActivity detail, int id) {
        return detail.findViewById(id);
    }

    @Test
    public void bannerCooldownFollowsBannerSetupAndTheLastClick() {
        DictionaryDetailActivity detail = DetailTest.openDetail(1, "ALL_ITEMS");
        AdmobAds ads = new AdmobAds(detail);
        // BANNER_SETUP becomes a cooldown in milliseconds: "off" gives 0, "2h" gives 2 × 3,600,000
        // = 7,200,000, and "30m" gives 30 × 60,000 = 1,800,000.
        prefs().putString("BANNER_SETUP", "off");
        assertEquals(0, ads.getBannerCooldownMillis());
        prefs().putString("BANNER_SETUP", "2h");
        assertEquals(7_200_000, ads.getBannerCooldownMillis());
        prefs().putString("BANNER_SETUP", "30m");
        assertEquals(1_800_000, ads.getBannerCooldownMillis());

        // With "30m" still set, a click 10 minutes ago is inside the cooldown, so no banner is
        // added; a click 40 minutes ago is past it, so one banner is added. Each openDetail builds
        // a new screen that reads the preference again.
        prefs().putLong("LAST_BANNER_CLICK", System.currentTimeMillis() - 10 * 60_000);
        assertEquals(0, slot(DetailTest.openDetail(1, "ALL_ITEMS"), R.id.smallBanner).getChildCount());
        prefs().putLong("LAST_BANNER_CLICK", System.currentTimeMillis() - 40 * 60_000);
        assertEquals(1, slot(DetailTest.openDetail(1, "ALL_ITEMS"), R.id.smallBanner).getChildCount());
    }

    @Test
    public void detailPlacesTheFreshPreloadedBanners() {
        // With a valid banner unit the splash preloads into the static fields, and the detail
        // screen then places those same objects (assertSame), not new ones.
        prefs().putString("ADMOB_BANNER", VALID_AD_UNIT);
        Robolectric.buildActivity(OpenAdSplashActivity.class).create();
        idle();
        assertNotNull(AdmobAds.bannerAd);

        DictionaryDetailActivity detail = DetailTest.openDetail(1, "ALL_ITEMS");
        assertSame(AdmobAds.bannerAd, slot(detail, R.id.smallBanner).getChildAt(0));
        assertSame(AdmobAds.mediumRectAd, slot(detail, R.id.adView).getChildAt(0));
        assertEquals(View.VISIBLE, slot(detail, R.id.smallBanner).getVisibility());
    }

    @Test
    public void withoutAPreloadTheDetailLoadsNewBannersAndHidesAFailedSlot() {
        AdmobAds.mediumRectAd = null; // preloaded by the splash that saved the settings
        // With nothing preloaded, the detail screen adds a new view to each slot; the small slot
        // is INVISIBLE and the medium rectangle slot stays VISIBLE.
        DictionaryDetailActivity detail = DetailTest.openDetail(1, "ALL_ITEMS");
        assertNull(AdmobAds.bannerAd);
        assertEquals(1, slot(detail, R.id.smallBanner).getChildCount());
        assertEquals(View.INVISIBLE, slot(detail, R.id.smallBanner).getVisibility());
        assertEquals(1, slot(detail, R.id.adView).getChildCount());
        assertEquals(View.VISIBLE, slot(detail, R.id.adView).getVisibility());
    }

    private static int counter() {
        return prefs().getInt("interstitial_counter", 0);
    }

    @Test
    public void eachScreenCountsTowardsTheInterstitialByItsOwnRules() {
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        DictionaryItemListFragment list = (DictionaryItemListFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Main list with threshold 5: from 1, each false call adds one (2, 3, 4, 5); at 5 the call
        // returns true and resets to 1. At 6, above the threshold, it returns false and leaves 6
        // as it is.
        prefs().putInt("interstitial_counter", 1);
        for (int expected = 2; expected <= 5; expected++) {
            assertFalse(list.shouldShowInterstitial(5));
            assertEquals(expected, counter());
        }
        assertTrue(list.shouldShowInterstitial(5));
        assertEquals(1, counter());
        prefs().putInt("interstitial_counter", 6);
        assertFalse(list.shouldShowInterstitial(5));
        assertEquals(6, counter());

        DictionaryFavoritesActivity favorites = Robolectric.buildActivity(DictionaryFavoritesActivity.class).setup().get();
        // Favourites with threshold 3: at 1 it returns false and moves to 2; at 3 it returns true
        // and resets to 1.
        prefs().putInt("interstitial_counter", 1);
        assertFalse(favorites.shouldShowInterstitial(3));
        assertEquals(2, counter());
        prefs().putInt("interstitial_counter", 3);
        assertTrue(favorites.shouldShowInterstitial(3));
        assertEquals(1, counter());

        // The saved-audio screen continues from 1: false at 1 (now 2), false at 2 (now 3), true at
        // 3 (reset to 1).
        DictionarySavedAssetsActivity saved = Robolectric.buildActivity(DictionarySavedAssetsActivity.class).setup().get();
        assertFalse(saved.shouldShowInterstitial(3));
        assertEquals(2, counter());
        assertFalse(saved.shouldShowInterstitial(3));
        assertTrue(saved.shouldShowInterstitial(3));
        assertEquals(1, counter());

        // Offline, both screens return false at 3 and the counter stays at 3.
        offline();
        prefs().putInt("interstitial_counter", 3);
        assertFalse(saved.shouldShowInterstitial(3));
        assertFalse(list.shouldShowInterstitial(3));
        assertEquals(3, counter());
    }

    /**
     * At 5 the main list's threshold is reached. The tap must start exactly one detail screen and
     * close the wait dialog before this returns.
     */
    private static Dialog tapFirstHymnAtTheFifthCount(DictionaryActivity main) {
        prefs().putInt("interstitial_counter", 5);
        tapRow(main.findViewById(R.id.SCHEDULE), 0);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals(DictionaryDetailActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(wait.isShowing());
        return wait;
    }

    @Test
    public void aFreshInterstitialIsShownOverTheNextScreen() {
        prefs().putString("ADMOB_INTERSTITIAL", VALID_AD_UNIT);
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        // A valid unit and an explicit loadAd put an interstitial into AdmobAds.interstitialAd
        // before the tap.
        new AdFactory(main).loadAd();
        idle();
        assertNotNull(AdmobAds.interstitialAd);

        tapFirstHymnAtTheFifthCount(main);
        idle();
        // A shown interstitial sets interstitialImpressed, clears the static field so it is used
        // only once, and resets the counter to 1.
        assertTrue(AdmobAds.interstitialImpressed);
        assertNull(AdmobAds.interstitialAd);
        assertEquals(1, counter());
    }

    @Test
    public void withoutAFreshInterstitialTheNextScreenOpensAndANewLoadStarts() {
        prefs().putString("ADMOB_INTERSTITIAL", VALID_AD_UNIT);
        DictionaryActivity main = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        idle();
        // Without loadAd, no interstitial exists after setup.
        assertNull(AdmobAds.interstitialAd);

        tapFirstHymnAtTheFifthCount(main);
        // Nothing is shown on this tap; once pending work runs, a new interstitial is loaded for
        // the next time.
        assertFalse(AdmobAds.interstitialImpressed);
        idle();
        assertNotNull(AdmobAds.interstitialAd);
    }
}
