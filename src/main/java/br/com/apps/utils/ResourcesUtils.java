package br.com.apps.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class ResourcesUtils {

    /**
     * Reads a string resource that holds a whole number.
     */
    public static int getInt(Context context, int stringRes) {
        return Integer.parseInt(context.getString(stringRes).trim());
    }

    /**
     * Gives the string resource as it reads in the given language, whatever the device's is.
     */
    public static String getLocalizedString(Context context, int stringRes, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration).getString(stringRes);
    }

    /**
     * Text that names a string resource is given in that language; any other text stays as it is.
     */
    public static String localize(Context context, String text, String language) {
        int stringRes = context.getResources().getIdentifier(text, "string", context.getPackageName());
        return stringRes == 0 ? text : getLocalizedString(context, stringRes, language);
    }
}
