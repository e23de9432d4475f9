/*
 * Acts as the launch screen: it shows the splash layout, acts on any link extras in the intent,
 * then makes sure the privacy terms were accepted and the ads consent check has run before opening
 * OpenAdSplashActivity. Without the stored ACCEPT flag, the layout is swapped after 800 ms for a
 * page with policy and terms links and an agree button; pressing agree stores the flag. The
 * consent step asks the User Messaging Platform for an update and shows its form if one is
 * required. No connection, a failed update and a finished form all lead to the splash activity.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.async.ConsentFormAvailabilityTask;
import br.com.peldafen.hinario.harpa_crista.feminino.util.AlertDialogUtil;
import br.com.apps.utils.ActivityUtils;
import br.com.apps.utils.DeviceUtils;
import br.com.apps.utils.GooglePlayUtils;
import br.com.apps.utils.InternetConnectionUtils;
import br.com.apps.utils.LocaleUtils;
import br.com.apps.utils.SharedPreferencesUtils;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import net.sjava.advancedasynctask.AdvancedAsyncTaskCompat;

public class PrivacyPolicyActivity extends Activity {

    /**
     * Created on first use by getOrCreatePrefs; holds the ACCEPT flag and the interstitial
     * counter.
     */
    private SharedPreferencesUtils prefs;
    /**
     * Assigned only when a connection exists, because requestConsentInfo returns before this point
     * when offline.
     */
    private ConsentInformation consentInfo;
    private TextView privacyPolicyView;
    private TextView termsView;
    private Button agreeButton;

    private void resizeIcon() {

        View icon = findViewById(R.id.icon);
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(this);
        int width = metrics.widthPixels;
        if (icon != null) {
            ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
            // The integer division happens first, so the size drops to a multiple of 60: 1080 px
            // gives 10 × 60 = 600, and 1079 px also gives 600.
            int newWidth = width / 100 * 60;
            // Height gets the same value, so the icon stays square.
            layoutParams.height = newWidth;
            layoutParams.width = newWidth;
            icon.setLayoutParams(layoutParams);
        }
    }

    private void onConsentCleanup() {

    }

    private void openSplashActivity() {

        // Reached from each end of the consent step: no connection, a failed update, or a closed
        // or unneeded form.
        ActivityUtils.openActivity(this, OpenAdSplashActivity.class);
    }

    private void handleIntentExtras() {

        try {

            Intent intent = getIntent();

            // If any one of these four extras is present, the launch carries a request to handle
            // first.
            boolean openActivity = intent.hasExtra("activity");
            boolean openUrl = intent.hasExtra("url");
            boolean openWebView = intent.hasExtra("webview");
            boolean openApp = intent.hasExtra("package");

            if (!openActivity && !openUrl && !openWebView && !openApp) {
                // Continuar activity normal...
                checkConsentAccepted();
                return; // Não processa Intent
            }

            // Only one target is opened, with url first, then webview, then package; title is read
            // only together with webview.
            String url = openUrl ? intent.getStringExtra("url") : null;
            String link = openWebView ? intent.getStringExtra("webview") : null;
            String title = openWebView && intent.hasExtra("title") ? intent.getStringExtra("title") : null;
            String packageName = openApp ? intent.getStringExtra("package") : null;

            if (url != null) {
                //abrir url
                ActivityUtils.openUrl(this, url);

            } else if (link != null) {
                //abrir activity WebView
                Intent viewIntent = new Intent(this, WebViewActivity.class);
                viewIntent.putExtra("WEBVIEW_TITLE", title);
                // WEBVIEW_TITLE and WEBVIEW_URL carry the page to WebViewActivity; the title may
                // be null.
                viewIntent.putExtra("WEBVIEW_URL", link);
                this.startActivity(viewIntent);

            } else if (packageName != null) {
                //abrir app
                GooglePlayUtils.openAppInStore(this, packageName);
            }

            // The app goes on behind an address, a store page or a bare activity extra; a web
            // view stays in front.
            if (url != null || link == null) {
                checkConsentAccepted();
            }

        } catch (Exception e) {
            // Any failure while reading extras falls back to the normal start and skips the extra
            // cleanup below.
            checkConsentAccepted();
            return; // Não processa Intent
        }

        try {
            Intent intent = getIntent();
            // Removing the handled extras means a later read of this activity's intent no longer
            // triggers the same action.
            intent.removeExtra("activity");
            intent.removeExtra("url");
            intent.removeExtra("package");
            intent.removeExtra("webview");
            intent.removeExtra("title");
        } catch (Exception ignored) {
        }
    }

    private void requestConsentInfo() {

        // When offline, the consent update is skipped and the splash opens at once.
        boolean hasInternet = InternetConnectionUtils.isConnected(this);
        if (!hasInternet) {
            openSplashActivity();
            return;
        }

        consentInfo = UserMessagingPlatform.getConsentInformation(this);
        ConsentRequestParameters consentRequestParameters =
                new ConsentRequestParameters.Builder()
                        .build();

        // On success, the form is loaded and shown only if the platform says it is needed; on
        // failure, the splash opens anyway.
        consentInfo.requestConsentInfoUpdate(
                this,
                consentRequestParameters,
                this::showConsentForm,
                this::onConsentUpdateFailed);
    }

    /**
     * Called after the form closes or when no form was needed; the error argument is not looked
     * at.
     */
    private void onConsentFormDismissed(FormError formErrorConfirmation) {
        onConsentCleanup();
        openSplashActivity();
    }

    private void showConsentForm() {

        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                this::onConsentFormDismissed);
    }

    private void onConsentUpdateFailed(FormError formError) {
        onConsentCleanup();
        openSplashActivity();
    }

    private void openPrivacyPolicy(View view) {

        String privacyPolicyUrl = getString(R.string.privacy_policy_url);
        String language = LocaleUtils.getLanguage(this);
        // A language suffix is added only to a URL ending in a slash. The language is matched by
        // substring in the order en, es, pt, and any other language gets en; if no language is
        // known, the URL stays as it is. Example: '.../' with 'pt-BR' becomes '.../pt'.
        if (privacyPolicyUrl != null &&
                privacyPolicyUrl.endsWith("/")) {
            if (language != null) {
                if (language.contains("en")) {
                    privacyPolicyUrl += "en";
                } else if (language.contains("es")) {
                    privacyPolicyUrl += "es";
                } else if (language.contains("pt")) {
                    privacyPolicyUrl += "pt";
                } else {
                    privacyPolicyUrl += "en";
                }
            }
        }
        AlertDialogUtil.showUrlDialog(this, getString(R.string.privacy_policy), privacyPolicyUrl);
    }

    private void openTermsOfService(View view) {

        String termsOfServiceUrl = getString(R.string.terms_of_service_url);
        String language = LocaleUtils.getLanguage(this);
        // Uses the same suffix rule as the privacy policy link above.
        if (termsOfServiceUrl != null &&
                termsOfServiceUrl.endsWith("/")) {
            if (language != null) {
                if (language.contains("en")) {
                    termsOfServiceUrl += "en";
                } else if (language.contains("es")) {
                    termsOfServiceUrl += "es";
                } else if (language.contains("pt")) {
                    termsOfServiceUrl += "pt";
                } else {
                    termsOfServiceUrl += "en";
                }
            }
        }
        AlertDialogUtil.showUrlDialog(this, getString(R.string.terms_of_service), termsOfServiceUrl);
    }

    private void onAgreeClicked(View view) {

        // The flag is stored before consent is requested, so later launches skip this page even if
        // the consent step then fails.
        getPrefs().putBoolean("ACCEPT", true);
        requestConsentInfo();
    }

    private void setUpViews() {

        // Replaces the splash layout set in onCreate, so the views found below exist only after
        // this call.
        setContentView(R.layout.privacy_policy);

        privacyPolicyView = findViewById(R.id.privacy_policy);
        if (privacyPolicyView != null) {
            privacyPolicyView.setOnClickListener(this::openPrivacyPolicy);
        }

        termsView = findViewById(R.id.term_of_service);
        if (termsView != null) {
            termsView.setOnClickListener(this::openTermsOfService);
        }

        agreeButton = findViewById(R.id.i_agree_btn);
        if (agreeButton != null) {
            agreeButton.setOnClickListener(this::onAgreeClicked);
        }
    }

    private void checkConsentAccepted() {

        // ACCEPT stays false until the agree button has been pressed.
        boolean consent = getPrefs().getBoolean("ACCEPT", false);
        if (!consent) {

            // A single 800 ms delay with no tick work keeps the splash on screen before the policy
            // page replaces it.
            new CountDownTimer(800, 800) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setUpViews();
                }
            }.start();

        } else {
            requestConsentInfo();
        }
    }

    public final SharedPreferencesUtils getPrefs() {
        return this.getOrCreatePrefs();
    }

    public final SharedPreferencesUtils getOrCreatePrefs() {

        if (prefs == null) {
            prefs = new SharedPreferencesUtils(this);
        }

        return prefs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Gets the analytics instance so it is set up at launch; the returned object is not kept.
        FirebaseAnalytics.getInstance(this);

        // Reiniciar contador de Anúncios InterstitialAd
        getPrefs().putInt("interstitial_counter", 1);

        // The interstitial counter above is set back to 1 on every creation of this screen, before
        // the activity's own setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The availability task runs on a parallel executor with one empty string argument, so the
        // steps below go on without waiting for it.
        AdvancedAsyncTaskCompat.executeParallel(new ConsentFormAvailabilityTask(this), new String[]{""});

        resizeIcon();

        final TextView textView = findViewById(R.id.wait);
        if (textView != null) {
            textView.setText(getString(R.string.app_name));
            textView.setTextSize(25);
        }

        ProgressBar progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Runs last, after the splash views are set, because it may replace the layout or open
        // another screen.
        handleIntentExtras();
    }
}
