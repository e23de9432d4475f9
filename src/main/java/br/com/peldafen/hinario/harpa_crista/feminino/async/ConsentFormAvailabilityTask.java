/*
 * An AdvancedAsyncTask that asks the User Messaging Platform whether a consent form is available,
 * and returns the answer as its Boolean result.
 */
package br.com.peldafen.hinario.harpa_crista.feminino.async;

import android.app.Activity;

import com.google.android.ump.UserMessagingPlatform;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

/**
 * Asks, off the main thread, whether a consent form is available.
 */
public class ConsentFormAvailabilityTask extends AdvancedAsyncTask<String, Void, Boolean> {
    /**
     * Used only as the Context for getConsentInformation.
     */
    private final Activity activity;

    public ConsentFormAvailabilityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return UserMessagingPlatform.getConsentInformation(activity).isConsentFormAvailable();
    }
}
