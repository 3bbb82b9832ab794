// Stand-in for com.facebook.ads.AdError (Facebook Audience Network SDK): no ad SDK is used here;
// the InterstitialAd stand-in hands one of these to onError when a load finds no ad.
package com.facebook.ads;

public class AdError {
    /**
     * Code and message are private with no getters, unlike the SDK class, which exposes
     * getErrorCode and getErrorMessage.
     */
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
