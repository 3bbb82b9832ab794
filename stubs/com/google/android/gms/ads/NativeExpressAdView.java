// Stand-in for com.google.android.gms.ads.NativeExpressAdView (Google Mobile Ads SDK): a plain empty
// view usable in layout XML. A load never fills; the app ignores a failed load, so no listener is
// called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    private final VideoController videoController = new VideoController();

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Video options are ignored.
     */
    public void setVideoOptions(VideoOptions videoOptions) {
    }

    public VideoController getVideoController() {
        return videoController;
    }

    /**
     * The listener is discarded, so onAdFailedToLoad never runs, whereas the SDK view reports
     * failed loads to it.
     */
    public void setAdListener(AdListener listener) {
    }

    /**
     * Checks nothing, while the SDK view throws when loadAd runs before its ad size and ad unit id
     * are set.
     */
    public void loadAd(AdRequest request) {
        // No ad comes back.
    }
}
