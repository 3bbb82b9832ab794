// Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads SDK): the controller of
// an ad that never loads, so it never has video and never calls its callbacks.
package com.google.android.gms.ads;

public class VideoController {

    VideoController() {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
