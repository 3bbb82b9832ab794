// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads SDK): built the way the
// app builds it; no ad ever plays video, so the option is not kept.
package com.google.android.gms.ads;

public class VideoOptions {

    private VideoOptions() {
    }

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
