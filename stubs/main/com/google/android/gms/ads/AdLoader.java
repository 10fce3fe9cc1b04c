// Stands in for com.google.android.gms.ads.AdLoader (AdMob native ad loader). The stand-in serves
// no ads: every load ends in onAdFailedToLoad with "No fill." unless a test sets testAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    /** Test hook: the ad that loads deliver instead of failing. The app never sets it. */
    public static NativeAd testAd;

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /** Asks for up to maxNumberOfAds ads; results arrive on the main thread, whichever thread asked. */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        NativeAd ad = testAd;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError("No fill."));
                return;
            }
            // The same testAd is delivered maxNumberOfAds times; the SDK delivers separate ads.
            for (int i = 0; i < maxNumberOfAds; i++) {
                nativeAdListener.onNativeAdLoaded(ad);
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * Context and ad unit id are ignored here.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener, adListener);
        }
    }
}
