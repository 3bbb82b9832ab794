/*
 * Settings screen that wires each row to an action: the version row shows a toast, the information
 * and language rows open their screens, the cache row asks for confirmation before deleting a
 * folder, and a switch turns the lock screen service on or off. The switch state comes from the
 * integer preference "SmartLock", and the switch listener keeps that value in step with the
 * service. dialogClearCache builds the cache path and hands it to clearCache, which deletes it
 * through a shell command.
 */
package requestpermission.com.filetransfer_manager.settings;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;

import java.io.File;
import java.io.IOException;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service.Lockscreen;
import requestpermission.com.filetransfer_manager.managerfile.filelock.lock_screen_service.SharedPreferencesUtil;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

public class ActivitySettings extends AppCompatActivity {
    AppCompatImageView backButton;
    Switch smartLockSwitch;
    MaterialRippleLayout languageRipple;
    MaterialRippleLayout infoRipple;
    MaterialRippleLayout cacheRipple;
    MaterialRippleLayout versionRipple;
    /**
     * Looks up each view before attaching its listener. Each cast assumes the layout id maps to
     * that view type, and a missing id fails with a null pointer when its listener is set.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        backButton = (AppCompatImageView) findViewById(R.id.btnBack);
        smartLockSwitch = (Switch) findViewById(R.id.swSmartLock);
        infoRipple = (MaterialRippleLayout) findViewById(R.id.rippless);
        cacheRipple = (MaterialRippleLayout) findViewById(R.id.ripple10);
        versionRipple = (MaterialRippleLayout) findViewById(R.id.ripplesss);
        versionRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivitySettings.this,"This is the latest version.",Toast.LENGTH_SHORT).show();
            }
        });
        cacheRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClearCache();
            }
        });
        infoRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivitySettings.this,ActivityInformation.class));
            }
        });
        languageRipple = (MaterialRippleLayout) findViewById(R.id.ripple2);
        languageRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivitySettings.this, LanguageActivity.class));
            }
        });
        // Restores the switch from the stored value before the change listener is attached, so
        // this setChecked call does not toggle the preference or start the service. Any value
        // other than 1 shows the switch off.
        if (PrefUtil.getInt(this, "SmartLock", 0) == 1) {
            smartLockSwitch.setChecked(true);
        } else {
            smartLockSwitch.setChecked(false);
        }
        // Each toggle flips the stored "SmartLock" value (0 until first set) between 0 and 1 and
        // starts or stops the lock screen service to match. The switch's new checked state is not
        // read; the stored value decides the branch.
        smartLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    if (PrefUtil.getInt(ActivitySettings.this, "SmartLock", 0) == 0) {
                        PrefUtil.putInt(ActivitySettings.this, "SmartLock", 1);
                        // Only the enabling branch writes the ISLOCK flag; the disabling branch
                        // leaves it as it is and just stops the service.
                        SharedPreferencesUtil.setBoolean("ISLOCK", true);
                        Lockscreen.getInstance(ActivitySettings.this).startLockscreenService();
                    } else if (PrefUtil.getInt(ActivitySettings.this, "SmartLock", 0) == 1) {
                        PrefUtil.putInt(ActivitySettings.this, "SmartLock", 0);
                        Lockscreen.getInstance(ActivitySettings.this).stopLockscreenService();
                    }
                }
        });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    public void dialogClearCache(){
    // Builds a confirm dialog. Because it is cancelable, back or an outside tap closes it without
    // touching any files.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Clean Cache");
        builder.setCancelable(true);
        builder.setPositiveButton(
            "Clear",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The target is the external storage root's path string with a fixed suffix
                    // joined directly onto it. The folder is deleted before the dialog is
                    // dismissed.
                    String folderPath = Environment.getExternalStorageDirectory().toString() + "XXXXXX";
                    clearCache(folderPath);
                    dialog.cancel();
                }
            });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
}

/**
 * Deletes the folder at path recursively by starting an rm -r process, but only if the path exists
 * at call time. Runtime.exec returns as soon as the process starts, so nothing waits for or checks
 * the result, and an IOException from starting it is caught and ignored. exec(String) splits the
 * command on whitespace, so a path such as "/a b" reaches rm as two arguments, "/a" and "b".
 */
public void clearCache(String path) {
    final File folder = new File(path);
    if (folder.exists()) {
        String deleteCmd = "rm -r " + path;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(deleteCmd);
        } catch (IOException e) {
        }
    }
}
    }
