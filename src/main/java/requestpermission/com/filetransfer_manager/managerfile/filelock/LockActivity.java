/*
 * Shows the lock screen page, and on each tap of its button saves ISLOCK as true through
 * SharedPreferencesUtil, then starts the lock screen service through the Lockscreen instance for
 * this activity.
 */
package requestpermission.com.filetransfer_manager.managerfile.filelock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service.Lockscreen;
import requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service.SharedPreferencesUtil;

public class LockActivity extends AppCompatActivity {
    AppCompatTextView lockButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);

        lockButton = findViewById(R.id.btnActivty);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the service is started, so it is already stored by the
                // time startLockscreenService is called.
                SharedPreferencesUtil.setBoolean("ISLOCK", true);
                Lockscreen.getInstance(LockActivity.this).startLockscreenService();
            }
        });
    }
}
