/*
 * Shared setup and helpers for Robolectric tests of the app. clearStatics runs before and after
 * every test to reset the static state the app keeps. The looper is paused, so work posted to the
 * main thread runs only when idle, idleFor or waitFor runs it. The remaining helpers start screens
 * from recorded intents, tap and read list rows, and read the latest dialog, web view or snackbar.
 */
package br.com.peldafen.hinario.harpa_crista.feminino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;


import br.com.apps.utils.SharedPreferencesUtils;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.DictionaryDetailActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.activity.OpenAdSplashActivity;
import br.com.peldafen.hinario.harpa_crista.feminino.ads.AdmobAds;
import br.com.peldafen.hinario.harpa_crista.feminino.config.AdsConfig;
import br.com.peldafen.hinario.harpa_crista.feminino.service.GoogleMobileAdsConsentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: a fresh app in Portuguese, with the statics that the app keeps between
 * screens cleared, since Robolectric keeps classes loaded from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestSupport {
    protected static final String VALID_AD_UNIT = "ca-app-pub-1234567890123456/1234567890";

    /**
     * Robolectric leaves Activity.navigateUpTo to a system service it doesn't have: this one starts
     * the screen above, as the system does when that screen is not in the task.
     */
    @Implements(Activity.class)
    public static class ShadowNavigateUpActivity extends ShadowActivity {
        /**
         * Robolectric injects the activity this shadow stands for.
         */
        @RealObject
        private Activity activity;

        @Implementation
        public boolean navigateUpTo(Intent upIntent) {
            // Starting the parent and finishing this one leaves the parent's intent as the next
            // started activity, which open() can then read.
            activity.startActivity(upIntent);
            activity.finish();
            return true;
        }
    }

    /**
     * Running both before and after a test means a test neither sees nor leaves behind another
     * test's statics.
     */
    @Before
    @After
    public void clearStatics() throws Exception {
        // Both fields are private, so they are cleared by reflection. A null value makes the next
        // call create them again.
        setStatic(AdsConfig.class, "preferences", null);
        setStatic(GoogleMobileAdsConsentManager.class, "instance", null);
        AdmobAds.interstitialAd = null;
        AdmobAds.bannerAd = null;
        AdmobAds.mediumRectAd = null;
        AdmobAds.interstitialLoadTime = 0;
        AdmobAds.bannerLoadTime = 0;
        AdmobAds.mediumRectLoadTime = 0;
        AdmobAds.interstitialImpressed = false;
        // The player is released before the reference is dropped, so a player from one test does
        // not carry into the next.
        if (DictionaryDetailActivity.mediaPlayer != null) {
            DictionaryDetailActivity.mediaPlayer.release();
            DictionaryDetailActivity.mediaPlayer = null;
        }
        // DictionaryActivity keeps these values statically; clearing them starts each test with no
        // word and no letter chosen.
        DictionaryActivity.currentWord = null;
        DictionaryActivity.selectedLetter = null;
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that very class, and the null target
        // works because the field is static.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferencesUtils prefs() {
        // Opens the same preferences file the app uses, so tests can set up or check what the app
        // stores.
        return new SharedPreferencesUtils(app());
    }

    protected static void offline() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, InternetConnectionUtils.isConnected returns false, and the app
        // runs its offline paths.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    protected static void idle() {
        // Runs every task that is already due on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the fake clock forward and runs the tasks that fall due within that time, such as
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for work that a background thread posts. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds of real time, so a condition that never becomes true fails the
        // test instead of hanging.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // The sleep gives the background thread time to post, and idle then runs what it
            // posted.
            Thread.sleep(10);
            idle();
        }
    }

    /** The dictionary settings, saved by the splash screen's own openDictionary(). */
    protected static void saveSplashSettings() {
        // The activity is only created, not resumed, before openDictionary saves the settings.
        Robolectric.buildActivity(OpenAdSplashActivity.class).create().get().openDictionary();
        idle();
        // Drops the screen that openDictionary started, so a later open() call does not pick it
        // up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The next screen that the activity started, built and shown from its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Activity from) throws ClassNotFoundException {
        // This takes the next intent off the queue, so each call moves to the next started screen.
        // If nothing was started, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> target = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, like a normal
        // launch.
        T activity = Robolectric.buildActivity(target, intent).setup().get();
        idle();
        return activity;
    }

    protected static void tapRow(ListView list, int position) {
        // populateItems lays out the rows, so getChildAt can find the row at this position.
        shadowOf(list).populateItems();
        // Passes the position as the item id as well.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** The title that the favourites and saved audio lists show in a row. */
    protected static String rowTitle(ListView list, int position) {
        shadowOf(list).populateItems();
        // Expects the row to have an R.id.title TextView, as favourites and saved audio rows do.
        return ((TextView) list.getChildAt(position).findViewById(R.id.title)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String urlDialogAddress() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reads the most recent dialog, whose custom view must be a WebView, as showUrlDialog sets
        // it.
        return shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl();
    }

    protected static String snackbarText(Activity activity) {
        // Idles first so that a show request still waiting on the looper adds the snackbar view.
        idle();
        View view = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when no snackbar is on screen.
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
