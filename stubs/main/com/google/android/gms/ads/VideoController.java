// Stands in for com.google.android.gms.ads.VideoController (AdMob SDK). No stand-in ad has video,
// so nothing creates one.
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract void play();

    public abstract void pause();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract static class VideoLifecycleCallbacks {
    }
}
