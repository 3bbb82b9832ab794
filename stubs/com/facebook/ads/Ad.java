// Stand-in for com.facebook.ads.Ad (Facebook Audience Network SDK): no ad SDK is used here, so this
// is only the marker type the app checks list entries against and receives in callbacks.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad interface, which has loadAd and destroy.
 */
public interface Ad {
}
