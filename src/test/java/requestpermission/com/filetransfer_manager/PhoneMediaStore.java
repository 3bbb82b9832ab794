/*
 * Serves the "media" authority from an in-memory SQLite table, so MediaStore queries made during
 * tests read the rows given to add(). Every query, delete and update is narrowed to the volume
 * named by the URI's first path segment and, for image, video or audio URIs, to that media type,
 * ahead of the caller's selection. where() and args() must agree on that order, since the filter's
 * placeholders come before the caller's. Inserts ignore the URI filter and return the URI with the
 * new row id appended.
 */
package requestpermission.com.filetransfer_manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore.Files.FileColumns;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone's MediaStore for tests: one SQLite table of files; images/video/audio URIs see their
 * media type, the "internal" volume is empty. Install it with {@link #install()}, fill it with {@link #add}.
 */
public class PhoneMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static PhoneMediaStore install() {
        // Robolectric creates the provider, runs onCreate and registers it under the authority, so
        // content resolvers reach it.
        return Robolectric.setupContentProvider(PhoneMediaStore.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lives as long as the provider.
        db = SQLiteDatabase.create(null);
        // Column names follow MediaStore's, so callers can project, filter and sort on them
        // unchanged.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " mime_type TEXT, media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " width INTEGER, height INTEGER, orientation INTEGER, latitude REAL, longitude REAL,"
                + " isprivate INTEGER, datetaken INTEGER, volume TEXT)");
        return true;
    }

    /** Adds a file the way the media scanner would; mediaType is a FileColumns.MEDIA_TYPE_* value. */
    public void add(File file, int mediaType, String mimeType) {
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", file.getName());
        v.put("title", file.getName());
        v.put("mime_type", mimeType);
        v.put("media_type", mediaType);
        v.put("_size", file.length());
        // lastModified is in milliseconds, while these columns hold seconds.
        v.put("date_added", file.lastModified() / 1000);
        v.put("date_modified", file.lastModified() / 1000);
        // Matched by the volume filter: URIs for "external" find the row, those for "internal"
        // never do.
        v.put("volume", "external");
        db.insert("files", null, v);
    }

    private static int type(Uri uri) {
        String path = uri.getPath();
        // Example: /external/images/media gives MEDIA_TYPE_IMAGE, and /external/file gives -1, so
        // no type filter applies.
        return path.contains("/images/") ? FileColumns.MEDIA_TYPE_IMAGE
                : path.contains("/video/") ? FileColumns.MEDIA_TYPE_VIDEO
                : path.contains("/audio/") ? FileColumns.MEDIA_TYPE_AUDIO : -1;
    }

    private static String where(Uri uri, String selection) {
        // Example: an images URI with selection "_data=?" gives "volume = ? AND media_type = ? AND
        // (_data=?)".
        String w = "volume = ?" + (type(uri) < 0 ? "" : " AND media_type = ?");
        // The parentheses keep an OR in the caller's selection from escaping the volume and type
        // filters.
        return selection == null || selection.isEmpty() ? w : w + " AND (" + selection + ")";
    }

    /** The uri's volume and media type, then the caller's args: the order where() asks for them. */
    private static String[] args(Uri uri, String[] args) {
        List<String> all = new ArrayList<>();
        // The first path segment is the volume, such as "external".
        all.add(uri.getPathSegments().get(0));
        if (type(uri) >= 0) {
            all.add(String.valueOf(type(uri)));
        }
        if (args != null) {
            all.addAll(Arrays.asList(args));
        }
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("files");
        return qb.query(db, projection, where(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // A delete through MediaStore.Files "external" removes matching rows of every media type.
        return db.delete("files", where(uri, selection), args(uri, args));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values are stored as given, so a row inserted without "volume" is never matched by later
        // queries.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args(uri, args));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
