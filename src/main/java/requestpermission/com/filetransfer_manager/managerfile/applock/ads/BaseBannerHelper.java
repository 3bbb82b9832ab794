/*
 * Abstract banner contract: an ad unit id, a show flag, loading, and pause, resume and destroy
 * hooks. Both constructors discard their arguments, so subclasses must keep their own context and
 * view.
 */
package requestpermission.com.filetransfer_manager.managerfile.applock.ads;

import android.content.Context;
import android.view.View;

public abstract class BaseBannerHelper {
    public abstract String getAdUnitId();

    public abstract boolean shouldShowAds();

    public BaseBannerHelper(Context context, View adView) {}
    public BaseBannerHelper() {}

    public abstract void loadAd();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();
}
