/*
 * A popup window tied to an activity: the constructor passes only the activity to PopupWindow, and
 * clicks on it do nothing.
 */
package requestpermission.com.filetransfer_manager.applock.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class UnLockMenuPopWindow extends PopupWindow implements
		View.OnClickListener {
	public UnLockMenuPopWindow(final Activity context, String lockType,
			boolean isShowPhoneSettings) {
		super(context);
	}

	@Override
	public void onClick(View view) {

	}
}
