/*
 * Stand-in for Firebase In-App Messaging, which no registry here serves: no campaign server is reached, so an event only gets logged.
 */
package com.google.firebase.inappmessaging;

import android.util.Log;

public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String eventName) {
        Log.i("FirebaseInAppMessaging", "event " + eventName);
    }
}
