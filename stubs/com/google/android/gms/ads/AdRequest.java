// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK): an empty request, built
// the way the app builds it. No ad service is ever contacted.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's "no fill" error code, which every load in these stand-ins ends with. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * This builder takes no options, unlike the SDK's, which has addTestDevice, addKeyword and
     * others. build always returns a new empty request.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
