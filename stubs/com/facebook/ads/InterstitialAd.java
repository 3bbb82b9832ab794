// Stand-in for com.facebook.ads.InterstitialAd (Facebook Audience Network SDK): no ad service is
// contacted. A load never fills: the listener hears onError, posted to the main looper like a real
// asynchronous failure, and show() has nothing to show.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private static final int NO_FILL = 1001;

    private final String placementId;
    private InterstitialAdListener listener;

    /**
     * The context is ignored, and the placement id is kept only for the error message.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Each call posts its own failure, so two loads give two onError calls. onAdLoaded and
        // onInterstitialDisplayed are never called.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError(NO_FILL, "No fill for " + placementId));
            }
        });
    }

    /** Drops the listener: a load still pending reports to no one. */
    public void destroy() {
        listener = null;
    }

    /** Returns whether an ad was shown; none is ever loaded, so none is. */
    public boolean show() {
        return false;
    }
}
