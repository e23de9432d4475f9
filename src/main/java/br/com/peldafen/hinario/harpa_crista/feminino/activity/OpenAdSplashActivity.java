/*
 * Shows a splash screen for eight seconds while ads are prepared and consent is gathered, then
 * hands over to MyApplication's ad display and moves on to the hymn list. onCreate runs the
 * AdFactory steps first, then starts a CountDownTimer that pulses the icon on each one-second
 * tick, then starts the consent flow. When consent allows ads, MyApplication.loadAd is called at
 * most once. When the timer ends, MyApplication.showAdIfAvailable is called, and its completion
 * callback runs openDictionary, which stores the list settings and opens DictionaryActivity.
 * Destroying the screen cancels the timer, so that handoff is then skipped.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.ads.AdFactory;
import br.com.peldafen.hinario.harpa_crista.feminino.service.GoogleMobileAdsConsentManager;
import br.com.apps.utils.ActivityUtils;
import br.com.apps.utils.SharedPreferencesUtils;

import com.google.android.ump.FormError;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class OpenAdSplashActivity extends AppCompatActivity {

    private static final String LOG_TAG = "OpenAdSplashActivity";
    /**
     * Splash length in seconds; onCreate multiplies it by 1000 for the timer, giving 8000 ms.
     */
    private static final long COUNTER_TIME = 8;
    /**
     * Set on the first consent result that allows ads, so a repeated callback does not ask
     * MyApplication for a second ad.
     */
    private final AtomicBoolean adShowStarted = new AtomicBoolean(false);

    private ImageView icon;
    private ProgressBar progressBar;
    private SharedPreferencesUtils prefs;
    private int animationStep;
    private GoogleMobileAdsConsentManager consentManager;
    /**
     * Kept so onDestroy can cancel it; it is assigned in onCreate, which runs before onDestroy.
     */
    private CountDownTimer countdown;

    private void startCountdown(long countDuration) {

        final TextView textView = findViewById(R.id.wait);
        // Ticks every 1000 ms across countDuration; each tick animates the icon, and onFinish does
        // the handoff to the ad.
        countdown = new CountDownTimer(countDuration, 1000) {
            public void onTick(long millisUntilFinished) {

                animateIcon();

                // Remaining time rounded up to whole seconds: 7400 ms left gives 7 + 1 = 8.
                countdownSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1;
                textView.setText(getString(R.string.please_wait_for_loading));
            }

            @Override
            public void onFinish() {

                // Each view is hidden in its own try block, so a failure on one does not stop the
                // others or the ad step below.
                try {
                    if (icon != null) {
                        icon.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception ignored) {
                }

                try {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception ignored) {
                }

                try {
                    if (textView != null) {
                        textView.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception ignored) {
                }

                countdownSeconds = 0;
                textView.setText("");

                ((MyApplication) getApplication()).showAdIfAvailable(
                        OpenAdSplashActivity.this, new MyApplication.OnShowAdCompleteListener() {

                            @Override
                            public void onShowAdComplete() {
                                // This callback is the only path from this screen to the hymn
                                // list; it runs when MyApplication reports that the ad step is
                                // over.
                                openDictionary();
                            }
                        });
            }
        }.start();
    }

    private void prepareSplash() {

        // Ad preparation starts before the views and the timer exist; onAdsReady is an empty hook
        // here.
        loadAds();
        onAdsReady();
    }

    public void loadAds() {

        // The three AdFactory calls run in this order, and any exception is swallowed, so an ad
        // failure does not stop onCreate.
        try {

            AdFactory af = new AdFactory(this);
            af.showAd();
            af.loadAd();
            af.prepareAd();
        } catch (Exception ignored) {
        }
    }

    public void onAdsReady() {

    }

    private void onConsentResult(FormError consentError) {

        // A consent error is only logged; whether ads may be requested is still decided by
        // canRequestAds.
        if (consentError != null) {
            Log.w(
                    LOG_TAG,
                    String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }

        if (consentManager.canRequestAds()) {
            showAd();
        }
    }

    private void showAd() {

        // getAndSet checks and sets in one step, so only the first call gets false and goes on to
        // load.
        if (adShowStarted.getAndSet(true)) {
            return;
        }

        MyApplication application = (MyApplication) getApplication();
        application.loadAd(this);
    }

    /**
     * Same object as getOrCreatePrefs; saveDictionarySettings reads prefs through this.
     */
    public final SharedPreferencesUtils getPrefs() {
        return this.getOrCreatePrefs();
    }

    /**
     * Creates the SharedPreferencesUtils wrapper on first use and reuses it for the rest of this
     * activity's life.
     */
    public final SharedPreferencesUtils getOrCreatePrefs() {

        if (prefs == null) {
            prefs = new SharedPreferencesUtils(this);
        }

        return prefs;
    }

    private long countdownSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        prepareSplash();

        icon = findViewById(R.id.icon);

        progressBar = findViewById(R.id.progressBar);

        long duration = COUNTER_TIME * 1000L;
        startCountdown(duration);

        // Consent is gathered alongside the countdown; the ad load starts only from
        // onConsentResult, while the show attempt is tied to the timer's end.
        consentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        consentManager.gatherConsent(
                this,
                this::onConsentResult);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that is gone shows no ad and opens no list.
        countdown.cancel();
    }

    private void animateIcon() {

        animationStep++;

        if (icon != null) {

            // Odd steps scale the icon back to full size and even steps shrink it to 80%, each
            // over 800 ms, so a change finishes within one 1000 ms tick: step 1 gives 1.0, step 2
            // gives 0.8, step 3 gives 1.0.
            int delta = animationStep % 2;

            if (delta == 0) {
                icon.animate().scaleY(0.8f).setDuration(800);
                icon.animate().scaleX(0.8f).setDuration(800);
            } else {
                icon.animate().scaleY(1f).setDuration(800);
                icon.animate().scaleX(1f).setDuration(800);
            }
        }
    }

    public void openDictionary() {

        // Fixed setup for the hymn list: table name, title, icon and the display switches passed
        // on below.
        String idTable = "hinos_harpa_crista";
        String dictionaryTitle = getString(R.string.app_name);
        int iconResourceId = R.drawable.icon_object;
        int dictionaryTitleResourceId = R.string.app_name;
        boolean showTitleNumbers = true;
        boolean showTitleInDetails = true;
        boolean showAddToFavorites = true;
        boolean allowMultiLevel = true;
        boolean hideDirectionalButtons = false;
        boolean centerHorizontal = true;
        boolean pageComponentReplaceTitle = false;
        String pageComponentNewTitle = null;
        boolean showPaginationButtons = true;

        saveDictionarySettings(idTable, dictionaryTitle, iconResourceId, dictionaryTitleResourceId, showTitleNumbers,
                showTitleInDetails, showAddToFavorites, allowMultiLevel, hideDirectionalButtons, centerHorizontal,
                pageComponentReplaceTitle, pageComponentNewTitle, showPaginationButtons);
    }

    /**
     * Writes each value under its own key and only then opens DictionaryActivity. The icon id is
     * written as a decimal string, while the title id is written as an int.
     */
    public void saveDictionarySettings(String idTable, String dictionaryTitle, int iconResourceId,
                                       int dictionaryTitleResourceId, boolean showTitleNumbers,
                                       boolean showTitleInDetails, boolean showAddToFavorites, boolean allowMultiLevel,
                                       boolean hideDirectionalButtons, boolean centerHorizontal,
                                       boolean pageComponentReplaceTitle, String pageComponentNewTitle,
                                       boolean showPaginationButtons) {

        getPrefs().putString("tableNameStringDictionary", idTable);
        getPrefs().putString("appNameStringDictionary", dictionaryTitle);
        getPrefs().putString("iconResourceIdStringDictionary", Integer.toString(iconResourceId));
        getPrefs().putInt("appNameResourceIdIntDictionary", dictionaryTitleResourceId);
        getPrefs().putBoolean("showTitleNumbersbooleanDictionary", showTitleNumbers);
        getPrefs().putBoolean("showAddToFavoritebooleanDictionary", showAddToFavorites);
        getPrefs().putBoolean("showTitleInDetailbooleanDictionary", showTitleInDetails);
        getPrefs().putBoolean("allowMultiLevelbooleanDictionary", allowMultiLevel);
        getPrefs().putBoolean("hideDirectionalButtonsbooleanDictionary", hideDirectionalButtons);
        getPrefs().putBoolean("centerHorizontalbooleanDictionary", centerHorizontal);
        getPrefs().putBoolean("replaceTitlebooleanDictionary", pageComponentReplaceTitle);
        // pageComponentNewTitle arrives as null from openDictionary and is passed on unchanged.
        getPrefs().putString("newTitleStringDictionary", pageComponentNewTitle);
        getPrefs().putBoolean("showPaginationbooleanDictionary", showPaginationButtons);

        ActivityUtils.openActivity(this, DictionaryActivity.class);
    }
}
