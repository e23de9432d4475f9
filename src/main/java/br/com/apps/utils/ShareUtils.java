package br.com.apps.utils;

import android.app.Activity;
import android.content.Intent;

import br.com.apps.utils.model.AppInfo;

public class ShareUtils {

    /**
     * Sends the message as plain text through the system's share chooser, with the app's name as
     * the subject.
     */
    public static void share(Activity activity, AppInfo appInfo, String message, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appInfo.getAppName());
        intent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
