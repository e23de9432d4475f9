/*
 * Reads the language of the app's current configuration.
 */
package br.com.apps.utils;

import android.content.Context;

public class LocaleUtils {

    public static String getLanguage(Context context) {
        // Takes the first locale in the configuration's list, which is the most preferred one.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
