// Stand-in for com.snatik.storage.Storage from the com.snatik:storage library, which no registry
// serves: only the members this app calls, doing real java.io work.
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Storage {
    private final Context context;

    public Storage(Context context) {
        this.context = context;
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String getInternalFilesDirectory() {
        return context.getFilesDir().getAbsolutePath();
    }

    /** Free space on the file system holding dir, in whole units. */
    public long getFreeSpace(String dir, SizeUnit unit) {
        StatFs stat = new StatFs(dir);
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / unit.inBytes();
    }

    /** Size of a file, or the total size of everything under a directory, in the given unit. */
    public static double getSize(File file, SizeUnit unit) {
        return (double) sizeOf(file) / unit.inBytes();
    }

    /** Direct children of dir, in a list the caller may sort; empty if dir cannot be listed. */
    public List<File> getFiles(String dir) {
        File[] children = new File(dir).listFiles();
        if (children == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(children));
    }

    /** Every regular file anywhere under dir. */
    public List<File> getNestedFiles(String dir) {
        List<File> out = new ArrayList<>();
        collectFiles(new File(dir), out);
        return out;
    }

    /** Copies a file, or a directory with its contents. Returns false if anything failed. */
    public boolean copy(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        try {
            if (to.getCanonicalPath().startsWith(from.getCanonicalPath() + File.separator)) {
                throw new IOException("Cannot copy " + from + " into itself");
            }
            copyTree(from, to);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Renames when possible, otherwise copies and then deletes the source. */
    public boolean move(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        if (from.renameTo(to)) {
            return true;
        }
        return copy(fromPath, toPath) && deleteTree(from);
    }

    /** Deletes a file or an empty directory. */
    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Size as text, e.g. "512 B", "1.5 KB", "20.3 MB". */
    public String getReadableSize(File file) {
        long bytes = sizeOf(file);
        SizeUnit[] units = SizeUnit.values();
        SizeUnit unit = SizeUnit.B;
        for (SizeUnit u : units) {
            if (bytes >= u.inBytes()) {
                unit = u;
            }
        }
        if (unit == SizeUnit.B) {
            return bytes + " B";
        }
        return String.format(Locale.US, "%.1f %s", (double) bytes / unit.inBytes(), unit.name());
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    private static void collectFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private static void copyTree(File from, File to) throws IOException {
        if (from.isDirectory()) {
            if (!to.isDirectory() && !to.mkdirs()) {
                throw new IOException("Cannot create " + to);
            }
            File[] children = from.listFiles();
            if (children == null) {
                throw new IOException("Cannot list " + from);
            }
            for (File child : children) {
                copyTree(child, new File(to, child.getName()));
            }
            return;
        }
        try (InputStream in = new FileInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return file.delete();
    }
}
