/*
 * Resets each selected entry's percent, shows the list, and runs the whole transfer on one
 * background thread. Host and port come from the app settings, falling back to
 * Constant.FREE_SERVER and PORT, and the sender name from the "name" extra or the device model.
 * The worker and the UI thread share the running flag and the socket field: onDestroy clears the
 * flag and closes the current socket, so a blocked connect, write or read fails and the loop ends.
 * Progress is written into the shared P2PFileInfo entries and the list is redrawn on the UI
 * thread.
 */
package requestpermission.com.filetransfer_manager.sendfile;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.constant.Constant;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

/**
 * Sends every file of Cache.selectedList to the receiving phone, one connection per file:
 * sender name (UTF), file name (UTF), length (long), the bytes; the receiver answers one byte
 * once the file is saved. Each entry's percent follows the bytes sent, 100 once the receiver
 * has it.
 */
public class SendActivity extends AppCompatActivity {
    public static final String KEY_SERVER_HOST = "server_host";
    public static final String KEY_SERVER_PORT = "server_port";
    /**
     * Port used when KEY_SERVER_PORT was never saved.
     */
    public static final int PORT = 8666;

    FileTransferAdapter adapter;
    /**
     * Volatile so the worker sees onDestroy's change between files and between chunks.
     */
    volatile boolean running = true;
    /**
     * The connection in use, kept so onDestroy can close it from the UI thread.
     */
    volatile Socket socket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        String name = getIntent().getStringExtra("name");
        final String sender = name != null ? name : Build.MODEL;
        final String host = PrefUtil.getString(this, KEY_SERVER_HOST, Constant.FREE_SERVER);
        final int port = PrefUtil.getInt(this, KEY_SERVER_PORT, PORT);
        for (P2PFileInfo info : Cache.selectedList) {
            // Reset before the adapter is set, so the first draw shows 0 for every entry.
            info.percent = 0;
        }
        adapter = new FileTransferAdapter(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // Android refuses socket work on the UI thread, so the transfer runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(host, port, sender);
            }
        }).start();
    }

    void send(String host, int port, String sender) {
        // Files go in list order; running is checked before each one, so no new connection starts
        // after onDestroy.
        for (int i = 0; running && i < Cache.selectedList.size(); i++) {
            P2PFileInfo info = Cache.selectedList.get(i);
            File file = new File(info.path);
            // One socket per file: the receiver reads one header and body per connection and
            // answers on it.
            Socket s = new Socket();
            try {
                // Published before connect, so onDestroy can also break a pending connect.
                socket = s;
                // Gives up after 5 seconds.
                s.connect(new InetSocketAddress(host, port), 5000);
                // writeUTF prefixes each string with its two-byte length, so the receiver can read
                // the header fields back with readUTF.
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                out.writeUTF(sender);
                out.writeUTF(file.getName());
                // The length is sent before the body; the receiver uses it to know where the file
                // ends.
                out.writeLong(file.length());
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long sent = 0;
                    int n;
                    while (running && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        sent += n;
                        // Capped at 99 so that 100 always means the receiver confirmed. Example:
                        // 4096 of 8192 bytes gives 4096 * 99 / 8192 = 49; the long product cannot
                        // overflow.
                        setPercent(info, (int) (sent * 99 / file.length()));
                    }
                } finally {
                    in.close();
                }
                // Pushes the buffered tail out before waiting for the reply; otherwise both sides
                // could wait on each other.
                out.flush();
                // Anything but byte 1, including -1 when the receiver closes, fails this file.
                if (s.getInputStream().read() != 1) {
                    throw new IOException("not received");
                }
                setPercent(info, 100);
            } catch (IOException e) {
                // After onDestroy the exception comes from the closed socket, so no toast is
                // shown.
                if (running) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SendActivity.this, "Send failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // One failure ends the whole run; the remaining files are not tried.
                return;
            } finally {
                try {
                    // Runs after success and failure alike, so each file's socket is closed before
                    // the next opens.
                    s.close();
                } catch (IOException e) {
                }
            }
        }
    }

    void setPercent(P2PFileInfo info, int percent) {
        // Repeated values are dropped, so a file posts at most 100 redraws (1 to 99, then 100).
        if (info.percent != percent) {
            info.percent = percent;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The whole list is redrawn because the entry's row position is not tracked
                    // here.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the close, so the worker treats the resulting IOException as a stop
        // rather than a failure.
        running = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }
}
