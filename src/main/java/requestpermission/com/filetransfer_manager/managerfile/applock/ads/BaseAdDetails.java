/*
 * Contract for ad settings: test device ids, banner and interstitial ad unit ids, and an on/off
 * flag.
 */
package requestpermission.com.filetransfer_manager.managerfile.applock.ads;

public abstract class BaseAdDetails {
    public abstract String[] getTestDevices();

    public abstract String getBannerAdUnitId();

    public abstract String getInterstitialAdUnitId();

    public abstract boolean adsEnabled();
}
