// Stands in for com.google.android.gms.ads.AdError (AdMob SDK).
package com.google.android.gms.ads;

/**
 * Message only; the SDK's AdError also has a code and domain.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
