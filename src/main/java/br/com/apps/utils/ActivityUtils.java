/*
 * Small helpers that start other screens and web addresses from an activity. openActivity and
 * openUrl each build an Intent and pass it to openIntent, so every start goes through
 * activity.startActivity.
 */
package br.com.apps.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts screens and addresses.
 */
public class ActivityUtils {

    /**
     * Nothing checks first that some app can handle the intent, so an intent with no handler
     * throws ActivityNotFoundException here.
     */
    public static void openIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void openActivity(Activity activity, Class<?> activityClass) {
        openIntent(activity, new Intent(activity, activityClass));
    }

    /**
     * ACTION_VIEW with the parsed address lets the system choose the app, for example a browser
     * for an http or https address.
     */
    public static void openUrl(Activity activity, String url) {
        openIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
