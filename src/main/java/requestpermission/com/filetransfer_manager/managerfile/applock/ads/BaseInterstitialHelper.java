/*
 * Abstract interstitial contract of load, then show. The constructor arguments are discarded here,
 * so subclasses keep their own context and details.
 */
package requestpermission.com.filetransfer_manager.managerfile.applock.ads;

import android.content.Context;

public abstract class BaseInterstitialHelper {

    public BaseInterstitialHelper(Context context, BaseAdDetails adDetails) {}
    public BaseInterstitialHelper() {}

    public abstract void load();

    public abstract void show();
}
