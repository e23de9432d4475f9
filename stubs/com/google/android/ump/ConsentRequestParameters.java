/*
 * Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: there is no consent server; see UserMessagingPlatform.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
