/*
 * Formats byte counts for display with binary steps of 1024, up to TB, in US number format.
 */
package requestpermission.com.filetransfer_manager;

import java.util.Locale;

/**
 * Turns a byte count into the text the storage screens show, e.g. "1.5 MB".
 */
public class StorageUtil {
    private static final String[] SUFFIXES = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Examples: 500 gives "500 B"; 1536 gives 1.5, so "1.5 KB"; 157286400 gives 150, so "150 MB".
     */
    public static String convertStorage(long bytes) {
        StorageSize size = new StorageSize();
        size.value = bytes;
        int unit = 0;
        // Division stops at TB, so larger counts stay in TB, for example 2048 TB.
        while (size.value >= 1024 && unit < SUFFIXES.length - 1) {
            size.value /= 1024;
            unit++;
        }
        size.suffix = SUFFIXES[unit];
        if (unit == 0) {
            // Bytes are printed from the original long, so there is no decimal point.
            return String.format(Locale.US, "%d %s", bytes, size.suffix);
        }
        // Values under 100 keep one decimal, and 100 or more are rounded to a whole number.
        return String.format(Locale.US, size.value < 100 ? "%.1f %s" : "%.0f %s", size.value, size.suffix);
    }
}
