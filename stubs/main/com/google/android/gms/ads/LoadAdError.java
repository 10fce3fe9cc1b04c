// Stands in for com.google.android.gms.ads.LoadAdError (AdMob SDK).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
