// Stand-in for com.facebook.ads.InterstitialAdListener (Facebook Audience Network SDK): the
// callbacks the app overrides, with the same signatures.
package com.facebook.ads;

/**
 * All six callbacks are declared here directly, while the SDK listener inherits the last four from
 * its AdListener. Implementers see the same methods either way.
 */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
