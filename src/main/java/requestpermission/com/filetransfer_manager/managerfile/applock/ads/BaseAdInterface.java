/*
 * Declares the same four abstract members as BaseAdDetails, with no shared type linking the two.
 */
package requestpermission.com.filetransfer_manager.managerfile.applock.ads;

public abstract class BaseAdInterface {
    public abstract String[] getTestDevices();

    public abstract String getBannerAdUnitId();

    public abstract String getInterstitialAdUnitId();

    public abstract boolean adsEnabled();
}
