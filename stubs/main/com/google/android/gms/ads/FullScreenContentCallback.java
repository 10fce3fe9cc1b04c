// Stands in for com.google.android.gms.ads.FullScreenContentCallback (AdMob SDK).
package com.google.android.gms.ads;

/**
 * The SDK class also has onAdClicked and onAdImpression; this stub lacks them.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
