/*
 * Shows a long snackbar on an activity's screen.
 */
package br.com.apps.utils;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

public class SnackBarUtils {

    public static void show(Activity activity, String message) {
        // Anchors on android.R.id.content, the root of the activity's content, so any activity
        // with content can show it.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }
}
