// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads SDK): no ad service is
// contacted and a load never fills. The app ignores a failed load, so no listener is called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {

    private AdLoader() {
    }

    public void loadAd(AdRequest request) {
        // No ad comes back.
    }

    public static class Builder {

        /**
         * Context and ad unit id are ignored; the SDK loader uses them to reach the ad service.
         */
        public Builder(Context context, String adUnitId) {
        }

        /**
         * The listener is discarded, so no app-install ad callback ever runs.
         */
        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /**
         * Also discarded, so onAdFailedToLoad is never called, whereas the SDK loader reports a
         * failed load to this listener.
         */
        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
