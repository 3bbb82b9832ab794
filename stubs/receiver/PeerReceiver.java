// Stand-in for the other phone, the one that owns the hotspot and receives what SendActivity sends.
// It listens on loopback, reads per connection: sender name (UTF), file name (UTF), length (long),
// the bytes; saves the file into its folder, prints what it got and from whom, answers one byte.
// By hand: java -cp target/classes receiver.PeerReceiver [port] [folder]
package receiver;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PeerReceiver extends Thread {
    public static final int PORT = 8666;

    private final ServerSocket server;
    private final File folder;

    /** Port 0 takes a free one; see getPort(). */
    public PeerReceiver(int port, File folder) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.folder = folder;
        folder.mkdirs();
        setDaemon(true);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                String from = in.readUTF();
                String name = new File(in.readUTF()).getName();
                long length = in.readLong();
                try (OutputStream out = new FileOutputStream(new File(folder, name))) {
                    byte[] buffer = new byte[8192];
                    for (long left = length; left > 0; ) {
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0) {
                            throw new IOException("cut short");
                        }
                        out.write(buffer, 0, n);
                        left -= n;
                    }
                }
                System.out.println("Got " + name + " (" + length + " bytes) from " + from);
                socket.getOutputStream().write(1);
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.out.println("Receive failed: " + e);
                }
            }
        }
    }

    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File folder = new File(args.length > 1 ? args[1] : "received");
        PeerReceiver receiver = new PeerReceiver(port, folder);
        System.out.println("Receiving on " + receiver.getPort() + " into " + folder.getAbsolutePath());
        receiver.run();
    }
}
