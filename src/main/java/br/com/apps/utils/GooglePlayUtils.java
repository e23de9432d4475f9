package br.com.apps.utils;

import android.app.Activity;

public class GooglePlayUtils {

    /**
     * Builds the store's web page address for the package, with the package name as the id query
     * value.
     */
    public static String getAppUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * Goes through ActivityUtils.openUrl, which opens the address with ACTION_VIEW.
     */
    public static void openAppInStore(Activity activity, String packageName) {
        ActivityUtils.openUrl(activity, getAppUrl(packageName));
    }
}
