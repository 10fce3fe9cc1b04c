// Stands in for com.google.android.gms.ads.MediaContent (AdMob SDK).
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    VideoController getVideoController();
}
