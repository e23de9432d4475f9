/*
 * Drives the app through Robolectric from its launcher entry: the policy screen, notification
 * extras, the ad splash and finally the hymn list. Tests start the launcher with launch() or build
 * the splash directly, wait with the support class's idle()/idleFor(), and follow each started
 * activity with open(). State shared between steps lives in the preferences (ACCEPT,
 * interstitial_counter, tableNameStringDictionary), in AdmobAds' static fields and in
 * MyApplication, so each assertion depends on how long the test has waited before it.
 */
package br.com.peldafen.hinario.harpa_crista.feminino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.MyApplication;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.OpenAdSplashActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.PrivacyPolicyActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.WebViewActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.ads.AdmobAds;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * Starting the app from its launcher, as the manifest registers it. The README's start command
 * runs this class.
 */
public class StartTest extends AppTestSupport {

    /**
     * Takes the launcher intent from the package manager and asserts that it targets
     * PrivacyPolicyActivity, so moving the launcher in the manifest fails here. It then adds the
     * caller's extras and runs the activity through setup(), which creates, starts and resumes it.
     */
    private static PrivacyPolicyActivity launch(Intent extras) {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        intent.putExtras(extras);
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunShowsThePolicyThenGoesOnToTheHymnList() throws Exception {
        assertTrue(app() instanceof MyApplication);
        PrivacyPolicyActivity launcher = launch(new Intent());
        // Right after setup the launcher shows only the "Hinário" wait text; the agree button is
        // not there yet.
        assertEquals("Hinário", text(launcher, R.id.wait));
        assertNull(launcher.findViewById(R.id.i_agree_btn));

        // The policy links and the agree button are used only after this 800 ms wait.
        idleFor(800);
        launcher.findViewById(R.id.privacy_policy).performClick();
        assertEquals("http://localhost:8080/privacidade/pt", urlDialogAddress());
        launcher.findViewById(R.id.term_of_service).performClick();
        assertEquals("http://localhost:8080/termos/pt", urlDialogAddress());

        launcher.findViewById(R.id.i_agree_btn).performClick();
        // Agreeing stores ACCEPT at once, before any idling.
        assertTrue(prefs().getBoolean("ACCEPT", false));
        idle();
        OpenAdSplashActivity splash = open(launcher);
        System.out.println("Started " + launcher.getLocalClassName() + ", then " + splash.getLocalClassName());

        // The 8 s wait covers the splash. The splash test below shows the app open ad still
        // pending at 7 s and finished by 8 s.
        idleFor(8_000);
        DictionaryActivity main = open(splash);
        ListView list = main.findViewById(R.id.SCHEDULE);
        System.out.println("Main screen " + main.getLocalClassName() + " lists " + list.getCount() + " hymns:");
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + ((br.com.peldafen.hinario.harpa_crista.feminino.model.Dictionary) list.getItemAtPosition(i)).getWord());
        }
        assertEquals(8, list.getCount());
    }

    @Test
    public void agreeingOfflineOpensTheSplashAtOnce() {
        // Offline, agreeing starts the splash without any idling, so the next started activity is
        // checked straight away.
        offline();
        PrivacyPolicyActivity launcher = launch(new Intent());
        idleFor(800);
        launcher.findViewById(R.id.i_agree_btn).performClick();
        assertEquals(OpenAdSplashActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartSkipsThePolicyAndResetsTheInterstitialCounter() throws Exception {
        // Simulates a later start. The counter of 4 is already back to 1 when setup() returns, and
        // the agree button never appears.
        prefs().putBoolean("ACCEPT", true);
        prefs().putInt("interstitial_counter", 4);
        PrivacyPolicyActivity launcher = launch(new Intent());
        assertEquals(1, prefs().getInt("interstitial_counter", 0));
        idle();
        assertNull(launcher.findViewById(R.id.i_agree_btn));
        assertTrue(open(launcher) instanceof OpenAdSplashActivity);
    }

    @Test
    public void notificationExtrasOpenTheirTarget() throws Exception {
        // A "url" extra turns into an ACTION_VIEW intent for that address during setup.
        PrivacyPolicyActivity launcher = launch(new Intent().putExtra("url", "http://localhost:8080/novidades"));
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://localhost:8080/novidades", started.getDataString());

        launcher = launch(new Intent().putExtra("webview", "http://localhost:8080/aviso").putExtra("title", "Aviso"));
        WebViewActivity page = open(launcher);
        assertEquals("Aviso", page.getTitle().toString());
        assertEquals("http://localhost:8080/aviso",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // A "package" extra becomes a Play Store details address. The agree button still shows
        // after the wait because this test never sets ACCEPT.
        launcher = launch(new Intent().putExtra("package", "org.exemplo.app"));
        started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=org.exemplo.app", started.getDataString());
        idleFor(800);
        assertNotNull(launcher.findViewById(R.id.i_agree_btn));

        launcher = launch(new Intent().putExtra("activity", "main"));
        idleFor(800);
        assertNotNull(launcher.findViewById(R.id.i_agree_btn));
    }

    @Test
    public void splashPreloadsAdsShowsTheAppOpenAdThenOpensTheList() throws Exception {
        // Built directly rather than through the launcher, so the policy step is skipped.
        OpenAdSplashActivity splash = Robolectric.buildActivity(OpenAdSplashActivity.class).setup().get();
        idle();
        // After one idle only the medium rectangle ad has loaded; the interstitial and banner
        // slots are still null.
        assertNotNull(AdmobAds.mediumRectAd);
        assertTrue(AdmobAds.mediumRectLoadTime > 0);
        assertNull(AdmobAds.interstitialAd);
        assertNull(AdmobAds.bannerAd);

        idleFor(7_000);
        assertEquals(app().getString(R.string.please_wait_for_loading), text(splash, R.id.wait));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The field is private, so it is read by reflection. Non-null means an app open ad has
        // loaded but has not yet finished showing.
        Field appOpenAd = MyApplication.class.getDeclaredField("appOpenAd");
        appOpenAd.setAccessible(true);
        assertNotNull(appOpenAd.get(app()));

        // One more second lets the posted show callbacks run. After that the field is cleared, the
        // hymn table name is stored and the list opens.
        idleFor(1_000);
        assertNull(appOpenAd.get(app()));
        assertEquals("hinos_harpa_crista", prefs().getString("tableNameStringDictionary", ""));
        assertTrue(open(splash) instanceof DictionaryActivity);
    }
}
