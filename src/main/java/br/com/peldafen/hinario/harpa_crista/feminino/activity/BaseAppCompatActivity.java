/*
 * Base activity that supplies a theme-colour lookup and a lazily built preferences helper, and
 * routes the system back action to an overridable hook. onCreate registers a back callback that is
 * always enabled, so the default back behaviour no longer runs. A subclass that does not override
 * handleBackPress leaves back doing nothing.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import br.com.peldafen.hinario.harpa_crista.feminino.R;
import br.com.apps.utils.SharedPreferencesUtils;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    private SharedPreferencesUtils preferencesUtils;

    /**
     * Returns the stored THEME_COLOR when it is nonzero, and otherwise the theme colour resource.
     */
    public int getThemeColor() {
        int color = getResources().getColor(R.color.theme);
        int themeColor = obtainPreferences().getInt("THEME_COLOR", 0);

        if (themeColor == 0) {
            return color;
        }

        return themeColor;
    }

    public final SharedPreferencesUtils obtainPreferences() {
        if (preferencesUtils == null) {
            preferencesUtils = new SharedPreferencesUtils(this);
        }

        return preferencesUtils;
    }

    public void handleBackPress() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress();
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
