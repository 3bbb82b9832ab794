// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads SDK): built the
// way the app builds it; the ad loader never fills, so the options are not kept.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
