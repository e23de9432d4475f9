/*
 * Settings screen that opens the privacy policy and terms of service in a dialog and lets the user
 * reopen the ads privacy options form. The action bar uses a stored theme color, which onResume
 * applies again so a change made on another screen shows on return. Going back, through any menu
 * item or navigateBack, navigates up to the parent activity, or opens DictionaryActivity if that
 * throws, and then plays a closing animation.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.peldafen.hinario.harpa_crista.feminino.util.AlertDialogUtil;
import br.com.apps.utils.ActivityUtils;
import br.com.apps.utils.LocaleUtils;
import br.com.apps.utils.SharedPreferencesUtils;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class SettingsActivity
        extends ExtendedAppCompatActivity {

    private SharedPreferencesUtils prefs;

    private TextView updateConsentView;

    private void setUpPrivacyPolicyLink() {

        TextView privacyPolicyView = findViewById(R.id.privacy_policy_txtVw);
        if (privacyPolicyView != null) {
            privacyPolicyView.setOnClickListener(this::onPrivacyPolicyClicked);
        }
    }

    private void setUpTermsLink() {

        TextView termsView = findViewById(R.id.terms_of_service_txtVw);
        if (termsView != null) {
            termsView.setOnClickListener(this::onTermsClicked);
        }
    }

    private void setUpUpdateConsent() {

        updateConsentView = findViewById(R.id.updateConsent);
        if (updateConsentView != null) {
            updateConsentView.setOnClickListener(this::onUpdateConsentClicked);
        }
    }

    /**
     * Created once on first use and reused afterwards.
     */
    private SharedPreferencesUtils getPrefs() {

        if (prefs == null) {
            prefs = new SharedPreferencesUtils(this);
        }

        return prefs;
    }

    private void onPrivacyPolicyClicked(View view) {
        String privacyPolicyUrl = getString(R.string.privacy_policy_url);
        privacyPolicyUrl = appendLanguageSuffix(privacyPolicyUrl);
        AlertDialogUtil.showUrlDialog(this, getString(R.string.privacy_policy),
                privacyPolicyUrl);
    }

    private void onTermsClicked(View view) {
        String termsOfServiceUrl = getString(R.string.terms_of_service_url);
        termsOfServiceUrl = appendLanguageSuffix(termsOfServiceUrl);
        AlertDialogUtil.showUrlDialog(this, getString(R.string.terms_of_service),
                termsOfServiceUrl);
    }

    /**
     * A null URL becomes an empty string. A URL ending in a slash gets pt, es or en, with pt
     * checked first and en used for a null or any other language. Any other URL is returned
     * unchanged. Example: '.../' with 'es-ES' gives '.../es'.
     */
    private String appendLanguageSuffix(String url) {

        if (url == null) {
            url = "";
        } else if (url.endsWith("/")) {

            String language = LocaleUtils.getLanguage(this);
            if (language == null) {
                language = "en";
            }

            if (!language.contains("pt")) {
                if (language.contains("es")) {
                    language = "es";
                } else {
                    language = "en";
                }
            } else {
                language = "pt";
            }

            url += language;
        }

        return url;
    }

    private void onUpdateConsentClicked(View view) {
        showConsentForm();
    }

    /**
     * Only a non-null error shows the alert; a normal close does nothing.
     */
    private void onConsentFormError(FormError consentError) {

        if (consentError != null) {
            AlertDialogUtil.showAlert(this,
                    getString(R.string.warning),
                    getString(R.string.setting_not_available));
        }
    }

    private void showConsentForm() {

        try {

            UserMessagingPlatform.getConsentInformation(this);
            // An error reported through the callback and an exception thrown here both show the
            // same 'not available' alert.
            UserMessagingPlatform.showPrivacyOptionsForm(this,
                    this::onConsentFormError);

        } catch (Exception e) {
            AlertDialogUtil.showAlert(this,
                    getString(R.string.warning),
                    getString(R.string.setting_not_available));
        }
    }

    @Override
    public void navigateBack() {

        try {
            // Needs a parent activity declared for this screen; if the call throws,
            // DictionaryActivity is opened instead.
            NavUtils.navigateUpFromSameTask(this);
        } catch (Exception e) {
            ActivityUtils.openActivity(this, DictionaryActivity.class);
        }
        // Runs after both paths, so the close animation plays either way.
        overridePendingTransition(0, R.anim.play_panel_close_background);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate and setContentView, so the window is full screen when the
        // layout is built.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        int themeColor = getThemeColor();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(themeColor));
        }

        setUpPrivacyPolicyLink();
        setUpTermsLink();
        setUpUpdateConsent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {
            // Every menu item takes this path, not only Up, and the event is always reported as
            // handled.
            NavUtils.navigateUpFromSameTask(this);
        } catch (Exception e) {
            ActivityUtils.openActivity(this, DictionaryActivity.class);
        }
        overridePendingTransition(0, R.anim.play_panel_close_background);

        return true;
    }

    @Override
    protected void onResume() {

        super.onResume();

        ActionBar actionBar = getSupportActionBar();
        // Applies the color again, since it may have changed while this screen was in the
        // background.
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getThemeColor()));
        }
    }

    public int getThemeColor() {

        // A value of 0 means no color is stored, so R.color.theme is used; a stored value of 0
        // also falls back to it.
        int themeColor = getPrefs().getInt(
                "THEME_COLOR", 0);

        if (themeColor == 0) {
            themeColor = ContextCompat.getColor(this, R.color.theme);
        }

        return themeColor;
    }
}
