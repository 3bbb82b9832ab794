/*
 * Entry screen of the app. onCreate builds the navigation drawer and then adds the two home
 * fragments only once both storage permissions are held, either at once or after the runtime
 * prompt returns through onRequestPermissionsResult. onActivityResult completes the card-access
 * flow that Dialog_Access_SDCard starts. It takes a persistable grant on the picked tree and
 * records that in PrefUtil. The activity keeps no state of its own beyond its two views.
 */
package requestpermission.com.filetransfer_manager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import requestpermission.com.filetransfer_manager.anylaze_storage.ActivityAnylazeStorageNew;
import requestpermission.com.filetransfer_manager.home.ActivityFileManager;
import requestpermission.com.filetransfer_manager.home.HomeAdapters;
import requestpermission.com.filetransfer_manager.home.fragment.FragmentHomeFolder;
import requestpermission.com.filetransfer_manager.home.fragment.FragmentRecent;
import requestpermission.com.filetransfer_manager.home.modelnav;
import requestpermission.com.filetransfer_manager.managerfile.filesend.home.HoneSendActivity;
import requestpermission.com.filetransfer_manager.managerfile.invateyourfriend.ActivityInvaterFriend;
import requestpermission.com.filetransfer_manager.settings.ActivitySettings;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

/**
 * The launcher: a drawer that opens the app's screens, and the home content (storage cards above
 * the recent-files feed).
 */
public class MainActivity extends AppCompatActivity {

    private static final int STORAGE_REQUEST_CODE = 1;
    /**
     * The order matters: onRequestPermissionsResult reads grantResults[0] and [1] in this same
     * order.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    DrawerLayout drawerLayout;
    ListView navList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // The list order is the position order that the click switch below depends on. Inserting a
        // row shifts every later case.
        ArrayList<modelnav> items = new ArrayList<>();
        items.add(new modelnav(R.drawable.ic_nav_file_manager, getString(R.string.nav_file_manager)));
        items.add(new modelnav(R.drawable.ic_nav_send, getString(R.string.nav_send_files)));
        items.add(new modelnav(R.drawable.ic_nav_cleaner, getString(R.string.nav_storage_cleaner)));
        // This entry sits at position 3, which the click handler treats as the separator and
        // ignores.
        items.add(new modelnav(1));
        items.add(new modelnav(R.drawable.ic_nav_invite, getString(R.string.nav_invite_friends)));
        items.add(new modelnav(R.drawable.ic_nav_settings, getString(R.string.nav_settings)));
        HomeAdapters adapter = new HomeAdapters(this);
        adapter.setAdapterList(items);
        navList = (ListView) findViewById(R.id.lvNav);
        navList.setAdapter(adapter);
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes first on every tap, including the separator, so a tap never
                // leaves it open.
                drawerLayout.closeDrawer(GravityCompat.START);
                // 0 File manager, 1 Send files, 2 Storage cleaner, 3 the separator, 4 Invite friends, 5 Settings
                switch (position) {
                    case 0:
                        startActivity(new Intent(MainActivity.this, ActivityFileManager.class));
                        break;
                    case 1:
                        startActivity(new Intent(MainActivity.this, HoneSendActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(MainActivity.this, ActivityAnylazeStorageNew.class));
                        break;
                    case 4:
                        startActivity(new Intent(MainActivity.this, ActivityInvaterFriend.class));
                        break;
                    case 5:
                        startActivity(new Intent(MainActivity.this, ActivitySettings.class));
                        break;
                    default:
                        break;
                }
            }
        });

        // The fragments load their data as they are created, so they are added only once storage
        // may be read. On recreation the fragment manager brings the retained ones back itself.
        if (savedInstanceState == null) {
            // Both permissions are checked because the home fragments read from storage as soon as
            // they are added. Holding only one still sends the user to the prompt.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                addFragments();
            } else {
                // No fragments are added here. They wait for the answer in
                // onRequestPermissionsResult, so a denial leaves the home area empty.
                ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers a cancelled prompt, which delivers an empty grantResults.
        // Without it, index 0 would throw. Both entries must be granted before the fragments are
        // added.
        if (requestCode == STORAGE_REQUEST_CODE && grantResults.length == STORAGE_PERMISSIONS.length
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            addFragments();
        }
    }

    /**
     * The SD-card folder that Dialog_Access_SDCard asks the user for (its host is this activity):
     * on a grant, keep it across restarts, and from then on such paths open directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives RESULT_CANCELED or no data Uri, and the flag is then left
        // unchanged.
        if (requestCode == Dialog_Access_SDCard.REQUEST_CODE_SDCARD && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri treeUri = data.getData();
            // Without taking the persistable grant, access to the tree would end when the process
            // dies. With it, the grant survives restarts.
            getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Writes 1 under this key through PrefUtil as the record that the card grant was
            // taken.
            PrefUtil.putInt(this, "shdyyebsksledhsws", 1);
        }
    }

    /**
     * Storage cards above the recent-files feed, in this activity's own fragment manager: both
     * are retained fragments, which cannot be nested.
     */
    private void addFragments() {
        // Called at most once per fresh start: from onCreate when the permissions are already
        // held, or from the permission callback. Calling it again would stack a second pair of
        // fragments in the same containers.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_home_folder_container, new FragmentHomeFolder())
                .add(R.id.fragment_recent_container, new FragmentRecent())
                .commit();
    }
}
