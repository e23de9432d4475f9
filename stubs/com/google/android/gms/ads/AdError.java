/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server; see AdServerStandIn.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    public AdError(int code, String message, String domain) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
