package br.com.apps.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtils {

    /**
     * The dialog takes everything it shows from showUpdateDialog's arguments.
     */
    public DialogUtils(Activity activity, String appName) {
    }

    /**
     * The positive button opens the store address; the negative one closes the dialog.
     */
    public void showUpdateDialog(Activity activity, int icon, String title, String message, String storeUrl,
                                 String positive, String negative) {
        new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> ActivityUtils.openUrl(activity, storeUrl))
                .setNegativeButton(negative, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
