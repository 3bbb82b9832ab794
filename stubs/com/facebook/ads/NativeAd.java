// Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network SDK): no ad service is
// contacted and a load never fills. The app sets no listener on it, so a failed load tells no one.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    /**
     * Context and placement id are ignored. No listener can be set, unlike the SDK class, which
     * has setAdListener.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
        // No ad comes back and nobody listens.
    }
}
