// Stands in for com.google.android.gms.ads.nativead.NativeAd (AdMob native ad). A stand-in ad has
// only its headline asset; the other assets are absent (null).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String headline;

    /** Made by tests only, to hand to AdLoader.testAd. */
    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    /**
     * This and the asset getters below always give null here, unlike AdMob.
     */
    public String getBody() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
