// Stand-in for com.google.android.gms.ads.formats.NativeAppInstallAdView (Google Mobile Ads SDK): a
// plain view usable in layout XML that remembers which child shows which ad asset.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View priceView;
    private View starRatingView;
    private View storeView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    /**
     * Ignored, unlike the SDK, which keeps this view as the ad's image view.
     */
    public void setImageView(View view) {
    }

    /**
     * Ignored, unlike the SDK, which keeps the media view to show the ad's media in it.
     */
    public void setMediaView(MediaView view) {
    }

    /**
     * Empty; the SDK binds the ad to this view here to track its clicks and impressions.
     */
    public void setNativeAd(NativeAppInstallAd ad) {
    }
}
