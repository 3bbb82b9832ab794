/*
 * Asks the user for write access to the removable card. A dialog names the path, and OK opens the
 * system folder picker. The picked tree comes back to the host activity's onActivityResult under
 * REQUEST_CODE_SDCARD, where MainActivity stores the grant.
 */
package requestpermission.com.filetransfer_manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

/**
 * Explains that a file on the removable card needs the card's access grant and, on OK, opens the
 * system folder picker for it. The activity gets the granted tree in onActivityResult under
 * REQUEST_CODE_SDCARD.
 */
public class Dialog_Access_SDCard {
    /**
     * The host must match this code in onActivityResult to tell the picker's result apart from its
     * other requests.
     */
    public static final int REQUEST_CODE_SDCARD = 4242;

    private Activity mActivity;
    /**
     * Used only to fill the message text; the picker itself starts with no initial folder.
     */
    private String mPath;

    public Dialog_Access_SDCard(Activity activity, String path) {
        mActivity = activity;
        mPath = path;
    }

    public void dialogAlter() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.sdcard_access_title)
                .setMessage(mActivity.getString(R.string.sdcard_access_message, mPath))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result goes to mActivity, not to this object, so the dialog keeps no
                        // state after the tap.
                        mActivity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_SDCARD);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
