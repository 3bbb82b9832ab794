/*
 * Checks the home folder fragment's storage cards: the sizes they print from StatFs figures,
 * whether the removable card shows, and that a tap starts ActivityFolder with that volume's path
 * in the "path" extra. Each test registers StatFs numbers for a volume before host() attaches the
 * fragment. The sizes are already on screen right after the commit, so registering later would be
 * too late.
 */
package requestpermission.com.filetransfer_manager.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.home.ActivityFolder;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeFolderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File storage;

    @Before
    public void setUp() {
        storage = PhoneStorage.prepare(tmp.getRoot());
        // These are block counts at Robolectric's 4096-byte block size. 2,000,000 blocks are
        // 8,192,000,000 bytes, printed as 7.6 GB in total_storage. 500,000 available blocks are
        // 2,048,000,000 bytes, printed as 1.9 GB in available_storage.
        ShadowStatFs.registerStats(storage, 2000000, 500000, 500000);
    }

    @Test
    public void storageCardShowsItsSizesAndOpensTheFolderScreenThere() {
        AppCompatActivity host = host();
        // The window's root view, so views anywhere in the fragment can be found from it.
        View root = host.findViewById(R.id.btnStorage).getRootView();

        assertEquals("Available: 7.6 GB", text(root, R.id.total_storage));
        assertEquals("Used Space: 1.9 GB", text(root, R.id.available_storage));
        // No volume is marked removable in this test, so the SD card button stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.btnSdcard).getVisibility());

        root.findViewById(R.id.btnStorage).performClick();
        Intent folder = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityFolder.class.getName(), folder.getComponent().getClassName());
        assertEquals(storage.getAbsolutePath(), folder.getStringExtra("path"));
    }

    @Test
    public void removableCardGetsItsOwnCardThatOpensTheCard() {
        // Robolectric's only external cache dir stands for the removable volume here.
        File card = RuntimeEnvironment.getApplication().getExternalCacheDirs()[0];
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        // 1,000,000 blocks of 4096 bytes make 4,096,000,000 bytes, printed as 3.8 GB.
        ShadowStatFs.registerStats(card, 1000000, 10, 10);

        AppCompatActivity host = host();
        View root = host.findViewById(R.id.btnSdcard).getRootView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btnSdcard).getVisibility());
        assertEquals("Available: 3.8 GB", text(root, R.id.total_sdcard));

        root.findViewById(R.id.btnSdcard).performClick();
        assertEquals(card.getPath(), shadowOf(host).getNextStartedActivity().getStringExtra("path"));
    }

    private AppCompatActivity host() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment and builds its view before returning, so the host's
        // views can be queried at once.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentHomeFolder()).commitNow();
        return host;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
