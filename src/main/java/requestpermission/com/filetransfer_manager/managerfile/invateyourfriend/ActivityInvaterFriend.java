/*
 * Screen offering three ways to send this app's own installed APK to someone else. Each share
 * button looks up the package's APK path through PackageManager. One button offers a general
 * ACTION_SEND chooser, one sends only to the Bluetooth package, and one builds a P2PFileInfo, adds
 * it to the static Cache.selectedList and opens SendActivity. The back button uses the normal back
 * behaviour. On the chooser and Bluetooth paths, any exception from the lookup or the launch is
 * caught and shown as a toast.
 */
package requestpermission.com.filetransfer_manager.managerfile.invateyourfriend;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Toast;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

public class ActivityInvaterFriend extends AppCompatActivity {
    AppCompatImageView backButton;
    AppCompatButton bluetoothButton, hostPortButton;
    AppCompatTextView moreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invater_friend);
        backButton = findViewById(R.id.btnBack);
        // The back arrow calls onBackPressed, so it behaves exactly like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        bluetoothButton = findViewById(R.id.bluetooth);
        hostPortButton = findViewById(R.id.btnhostport);
        moreButton = findViewById(R.id.btnMore);
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    PackageManager pm = getPackageManager();
                    ApplicationInfo app = pm.getApplicationInfo(getPackageName(), 0);

                    Intent in = new Intent(Intent.ACTION_SEND);
                    // The APK MIME type tells receiving apps that the stream is an installable
                    // package.
                    in.setType("application/vnd.android.package-archive");

                    Uri uri = Uri.parse("file://" + pm.getApplicationInfo(getPackageName(), 0).sourceDir);
                    in.putExtra(Intent.EXTRA_STREAM, uri);
                    in.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                    in.putExtra(Intent.EXTRA_TEXT, "Sharing Apps...");
                    // The chooser lists every app that accepts ACTION_SEND for this type and lets
                    // the user pick one.
                    startActivity(Intent.createChooser(in, "Share File"));
                } catch (Exception e) {
                    Toast.makeText(ActivityInvaterFriend.this, "Can't share the app", Toast.LENGTH_SHORT).show();
                }
            }
        });

        hostPortButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    PackageManager pm = getPackageManager();
                    ApplicationInfo app = pm.getApplicationInfo(getPackageName(), 0);
                    // Builds the transfer entry for the APK: a fixed display name, its path, and
                    // its byte count from File.length(), which is 0 if the file cannot be read.
                    P2PFileInfo fileInfo = new P2PFileInfo();
                    fileInfo.name = "Share File App";
                    fileInfo.path = pm.getApplicationInfo(getPackageName(), 0).sourceDir;
                    fileInfo.size = new File(pm.getApplicationInfo(getPackageName(), 0).sourceDir).length();
                    // Appended to the shared selection once, so anything already selected there is
                    // sent along with it.
                    if (!Cache.selectedList.contains(fileInfo)) {
                        Cache.selectedList.add(fileInfo);
                    }
                    Intent intent = new Intent(ActivityInvaterFriend.this, SendActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passes the device name saved under "name" in preferences, or "Transfer App"
                    // when none has been saved.
                    intent.putExtra("name", PrefUtil.getString(ActivityInvaterFriend.this, "name", "Transfer App"));
                    startActivity(intent);
                } catch (Exception e) {

                }


            }
        });
        bluetoothButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // publicSourceDir is the APK path that other apps can read, so the Bluetooth
                    // app can open it through the file URI.
                    ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), 0);
                    File apkFile = new File(app.publicSourceDir);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The wildcard type keeps the match broad, while setPackage limits which apps
                    // can handle the intent to the Bluetooth package alone.
                    share.setType("*/*");
                    share.setPackage("com.android.bluetooth");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(apkFile));
                    startActivity(Intent.createChooser(share, "share app"));
                } catch (Exception e) {
                    Toast.makeText(ActivityInvaterFriend.this, "Can't share the app", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }
}
