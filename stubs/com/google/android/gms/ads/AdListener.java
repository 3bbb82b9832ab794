// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK): the callbacks the
// app overrides. Every callback does nothing unless overridden.
package com.google.android.gms.ads;

/**
 * Only two callbacks exist; the SDK class also has onAdOpened, onAdClosed and onAdLeftApplication.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
