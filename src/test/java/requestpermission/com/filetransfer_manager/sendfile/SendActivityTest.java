package requestpermission.com.filetransfer_manager.sendfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

import receiver.PeerReceiver;
import requestpermission.com.filetransfer_manager.PhoneStorage;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {
    /**
     * The temporary root holds both the prepared phone storage and the receiver's "peer" folder,
     * and JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File download;
    private PeerReceiver receiver;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // select() writes files into this download folder, and the URI expected in the open-file
        // test assumes that location (external_files/download/notes.txt).
        File storage = PhoneStorage.prepare(tmp.getRoot());
        download = new File(storage, "download");
        download.mkdirs();
        PrefUtil.putString(app, SendActivity.KEY_SERVER_HOST, "127.0.0.1");
        // Cache.selectedList is static and shared by every test, so it is cleared both here and in
        // tearDown to stop selections leaking between tests.
        Cache.selectedList.clear();
    }

    @After
    public void tearDown() throws Exception {
        Cache.selectedList.clear();
        // Only sendToReceiver() sets receiver; the peer-down test never does. JUnit makes a new
        // instance per test, so the field is null there.
        if (receiver != null) {
            receiver.close();
        }
    }

    @Test
    public void sendsEverySelectedFileWholeToThePeer() throws Exception {
        // Random is seeded with the size, so each file's contents are repeatable, and the two
        // sizes give two different contents.
        byte[] notes = select("notes.txt", 100000);
        byte[] report = select("report.pdf", 3000);
        SendActivity activity = sendToReceiver();

        assertTrue(rowsAre(activity, "Open", "Open"));
        // The receiver stores each file under peer/ with its original name, so an equal byte array
        // proves the whole file arrived.
        assertArrayEquals(notes, Files.readAllBytes(new File(tmp.getRoot(), "peer/notes.txt").toPath()));
        assertArrayEquals(report, Files.readAllBytes(new File(tmp.getRoot(), "peer/report.pdf").toPath()));
    }

    @Test
    public void tapOnAFinishedRowOpensTheFileThroughTheProvider() throws Exception {
        select("notes.txt", 500);
        SendActivity activity = sendToReceiver();
        assertTrue(rowsAre(activity, "Open"));

        row(activity, 0).findViewById(R.id.itemId).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The expected URI maps the download folder through the provider's external_files path,
        // and the type comes from the .txt name.
        assertEquals(Uri.parse("content://requestpermission.com.filetransfer_manager.provider/external_files/download/notes.txt"), open.getData());
        assertEquals("text/plain", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void rowsDoNotClaimSuccessWhenThePeerIsDown() throws Exception {
        select("notes.txt", 500);
        select("report.pdf", 500);
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the activity's connection should fail.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        SendActivity activity = send(closedPort);

        // This polls at most 200 times, 20 ms apart (about 4 s), for any toast. Each pass idles
        // the main looper so callbacks posted by the send thread run.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Send failed", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            assertNotEquals("Open", ((TextView) row(activity, i).findViewById(R.id.file_trans_speed)).getText().toString());
            // Every queued entry must also stay under 100 percent, not only its row label.
            assertTrue(Cache.selectedList.get(i).percent < 100);
        }
    }

    private byte[] select(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File file = new File(download, name);
        Files.write(file.toPath(), bytes);
        P2PFileInfo info = new P2PFileInfo();
        info.name = name;
        info.path = file.getPath();
        info.size = size;
        Cache.selectedList.add(info);
        return bytes;
    }

    private SendActivity sendToReceiver() throws Exception {
        // Port 0 lets the receiver pick a free port; getPort() then reports the real one to
        // send().
        receiver = new PeerReceiver(0, new File(tmp.getRoot(), "peer"));
        receiver.start();
        return send(receiver.getPort());
    }

    private SendActivity send(int port) {
        // The port is stored before the activity is built and set up, so the activity sees this
        // test's port.
        PrefUtil.putInt(app, SendActivity.KEY_SERVER_PORT, port);
        return Robolectric.buildActivity(SendActivity.class,
                new Intent(app, SendActivity.class).putExtra("name", "Alice")).setup().get();
    }

    /** Waits (bounded) until the rows show these labels. */
    private boolean rowsAre(SendActivity activity, String... labels) throws Exception {
        // The loop makes 250 tries, 20 ms apart (about 5 s). It returns false on timeout so the
        // caller's assertTrue fails instead of hanging. Only the first labels.length rows are
        // compared.
        for (int tries = 0; tries < 250; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (int i = 0; i < labels.length; i++) {
                all &= labels[i].equals(((TextView) row(activity, i).findViewById(R.id.file_trans_speed)).getText().toString());
            }
            if (all) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private android.view.View row(SendActivity activity, int i) {
        // getChildAt indexes the laid-out child views, which match adapter positions only while
        // the list is unscrolled. A row that is not laid out gives null.
        return ((ListView) activity.findViewById(R.id.listView)).getChildAt(i);
    }
}
