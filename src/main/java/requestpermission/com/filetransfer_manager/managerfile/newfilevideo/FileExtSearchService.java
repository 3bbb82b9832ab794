/*
 * Background search for files by extension. Callers build the arguments with newBundle, and
 * onHandleIntent walks each folder, recursing when scan is set. Matching paths are collected once
 * each, in the order found, and sent in a "file_search_complete" broadcast that also carries back
 * the caller's action type. newReceiverIntentFilter gives receivers the matching filter, and
 * onResultsDelivered is a hook for subclasses.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Walks the given folders for files whose names end in one of the given extensions, then
 * broadcasts the paths found (each once) with action "file_search_complete".
 */
public class FileExtSearchService extends IntentService {

    public static final String ACTION_SEARCH_COMPLETE = "file_search_complete";
    public static final String EXTRA_RESULTS = "results_array";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    private static final String EXTRA_EXTS = "exts";
    private static final String EXTRA_DIRS = "dirs";
    /**
     * If this extra is missing, the search walks sub-folders by default.
     */
    private static final String EXTRA_SCAN = "scan";

    public FileExtSearchService(String name) {
        super(name);
    }

    /**
     * The search's arguments: extensions without the dot (any case), the folders to walk, a type
     * handed back in the result broadcast, and whether to walk into sub-folders.
     */
    public static Bundle newBundle(String[] exts, String[] dirs, int actionType, boolean scan) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(EXTRA_EXTS, exts);
        bundle.putStringArray(EXTRA_DIRS, dirs);
        bundle.putInt(EXTRA_ACTION_TYPE, actionType);
        bundle.putBoolean(EXTRA_SCAN, scan);
        return bundle;
    }

    public static IntentFilter newReceiverIntentFilter() {
        return new IntentFilter(ACTION_SEARCH_COMPLETE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Extras are read straight from the intent, so newBundle's bundle must be added with
        // putExtras.
        String[] exts = intent.getStringArrayExtra(EXTRA_EXTS);
        String[] dirs = intent.getStringArrayExtra(EXTRA_DIRS);
        // A LinkedHashSet drops paths found twice when folders overlap, such as a parent and its
        // child, and keeps first-found order.
        Set<String> found = new LinkedHashSet<>();
        // With no extensions or no folders the search is skipped, but an empty result is still
        // broadcast, so receivers always get an answer.
        if (exts != null && dirs != null) {
            for (String dir : dirs) {
                search(new File(dir), exts, intent.getBooleanExtra(EXTRA_SCAN, true), found);
            }
        }
        String[] results = found.toArray(new String[0]);
        Intent done = new Intent(ACTION_SEARCH_COMPLETE);
        done.putExtra(EXTRA_RESULTS, results);
        // Echoed so one receiver can tell apart several searches sent with different types; it is
        // 0 when none was given.
        done.putExtra(EXTRA_ACTION_TYPE, intent.getIntExtra(EXTRA_ACTION_TYPE, 0));
        sendBroadcast(done);
        // Runs on the IntentService worker thread after the broadcast is sent.
        onResultsDelivered(results);
    }

    /** Called with the paths found, after they were broadcast. */
    public void onResultsDelivered(String[] results) {
    }

    private static void search(File dir, String[] exts, boolean subFolders, Set<String> found) {
        // listFiles gives null for a missing, unreadable or non-folder path, and that branch is
        // then skipped rather than failing the search.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (subFolders) {
                    // Deeper levels always recurse, since the flag is already known to be true.
                    search(child, exts, true, found);
                }
            } else if (matches(child.getName(), exts)) {
                found.add(child.getAbsolutePath());
            }
        }
    }

    /**
     * Compares lower-cased in US locale, so "Song.MP3" matches "mp3" or "MP3". The dot is added
     * here, so a file named just "mp3" does not match.
     */
    private static boolean matches(String name, String[] exts) {
        String lower = name.toLowerCase(Locale.US);
        for (String ext : exts) {
            if (lower.endsWith("." + ext.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }
}
