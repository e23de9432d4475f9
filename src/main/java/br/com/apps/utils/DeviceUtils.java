/*
 * Helpers for the display metrics and for keeping an activity's screen awake. keepScreenOn and
 * releaseScreenOn set and clear the same window flag, so callers pair them on the same activity.
 */
package br.com.apps.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceUtils {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }

    /**
     * The flag belongs to this activity's window, so it holds only while that window is visible.
     */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void releaseScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
