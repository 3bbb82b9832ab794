/*
 * Thin wrappers that read or write one typed value in the private preferences file, plus a helper
 * that copies text to the clipboard.
 */
package requestpermission.com.filetransfer_manager.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in one SharedPreferences file, and the clipboard.
 */
public class PrefUtil {
    /**
     * All keys share this one file, so a key name has to be unique across the app.
     */
    private static final String PREFS = "filetransfer_manager";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() writes to disk in the background, while the next get already sees the new value
        // in memory.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "path" is the clip's label, not its content.
        clipboard.setPrimaryClip(ClipData.newPlainText("path", text));
    }
}
