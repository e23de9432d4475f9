/*
 * Thin wrappers over one private SharedPreferences file. Each get returns the stored value or the
 * given default, and each put writes one key in its own edit.
 */
package br.com.apps.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the one preferences file that every screen of the app shares.
 */
public class SharedPreferencesUtils {
    /**
     * Every instance opens the file under this same name, so a value written through one instance
     * can be read through any other.
     */
    private static final String PREFERENCES_NAME = "app_preferences";

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The default is returned only when the key is absent. A key stored under another type throws
     * ClassCastException.
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * apply() changes the in-memory values at once and writes to disk in the background. Because
     * each put opens its own edit, two puts are two separate writes, and a failed disk write is
     * not reported.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
