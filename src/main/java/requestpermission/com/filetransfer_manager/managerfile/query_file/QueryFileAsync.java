/*
 * Finds files on external storage whose MIME type matches any of a set of file extensions, off the
 * main thread, and hands them to a callback. The constructor stores the callback, a Context and
 * the extension array. When the task runs, doInBackground turns each extension into a MIME type
 * through MimeTypeMap, builds one OR-joined selection over the MediaStore files table and converts
 * the rows with handleCursor. onPostExecute then delivers the list on the main thread, and the
 * list is never null because a null cursor leaves it empty.
 */
package requestpermission.com.filetransfer_manager.managerfile.query_file;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import requestpermission.com.filetransfer_manager.managerfile.query_file.loadercallbacks.FileResultCallback;

import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.managerfile.query_file.model.BaseFile;

public class QueryFileAsync extends AsyncTask {
    private static final String TAG = QueryFileAsync.class.getSimpleName();
    /**
     * May be null, in which case the result is dropped instead of delivered.
     */
    private final FileResultCallback<BaseFile> resultCallback;
    private final Context context;
    /**
     * Extensions to match; it must be non-null, since doInBackground reads its length. Its order
     * sets the order of the bind arguments, not the order of the results.
     */
    private final String[] format;

    @Override
    protected Object doInBackground(Object[] objects) {
        List<BaseFile> list = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor;
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.TITLE,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE,
                MediaStore.MediaColumns.DATE_TAKEN,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.SIZE,
                MediaStore.Images.ImageColumns.IS_PRIVATE, };
        {

            // Adds one placeholder per extension joined by OR, so placeholders and bind arguments
            // line up index for index. For {"pdf", "txt"} the loop yields MIME_TYPE=? OR
            // MIME_TYPE=? with two arguments, the MIME type of each extension. A repeated
            // extension only adds a redundant term, and a matching row still appears once. An
            // empty array leaves both the selection and the argument array empty.
            String filter = "";
            String[] filter_strings = new String[format.length];
            for (int i = 0; i < format.length; i++) {
                if (i > 0) {
                    filter += " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
                } else {
                    filter += MediaStore.Files.FileColumns.MIME_TYPE + "=?";
                }
                // Extensions are looked up as given, for example "pdf" with no leading dot. An
                // extension the map does not know binds "", which no file's MIME type equals.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format[i]);
                filter_strings[i] = mimeType != null ? mimeType : "";
            }
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");

            // Passing the MIME strings as bind arguments keeps them out of the SQL text, so they
            // need no quoting. No sort order is given.
            cursor = contentResolver.query(uri, projection, filter, filter_strings, null);
        }

        // A null cursor leaves the empty list in place. The cursor is closed here because
        // handleCursor does not close it.
        if (cursor != null) {
            list = handleCursor(cursor);
            cursor.close();
        }

        return list;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The cast holds because doInBackground only returns a List of BaseFile. This runs on the
        // main thread once the background work has ended.
        List<BaseFile> baseFileList = (List<BaseFile>) o;
        super.onPostExecute(baseFileList);
        if (resultCallback != null)
            resultCallback.onResultCallback(baseFileList);
    }


    /**
     * The array is stored as passed, not copied, so changing its contents before the task runs
     * changes the query.
     */
    public QueryFileAsync(FileResultCallback<BaseFile> resultCallback
            , Context context, String[] format) {
        this.resultCallback = resultCallback;
        this.context = context;
        this.format = format;
    }

    /**
     * Builds and runs the same MIME type query as doInBackground, but synchronously on the calling
     * thread.
     */
    private List<BaseFile> loadFiles() {

        List<BaseFile> list = new ArrayList<>();


        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor;
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.TITLE,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE,
                MediaStore.MediaColumns.DATE_TAKEN,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.SIZE,
                MediaStore.Images.ImageColumns.IS_PRIVATE, };
        {

            String filter = "";
            String[] filter_strings = new String[format.length];
            for (int i = 0; i < format.length; i++) {
                if (i > 0) {
                    filter += " OR " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";
                } else {
                    filter += MediaStore.Files.FileColumns.MIME_TYPE + "=?";
                }
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format[i]);
                filter_strings[i] = mimeType != null ? mimeType : "";
            }
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
            cursor = contentResolver.query(uri, projection, filter, filter_strings, null);
        }

        if (cursor != null) {
            list = handleCursor(cursor);
            cursor.close();
        }


        return list;
    }

    private void onPostExecute(List<BaseFile> baseFileList) {
        super.onPostExecute(baseFileList);
        if (resultCallback != null)
            resultCallback.onResultCallback(baseFileList);
    }


    /**
     * Reads rows from the cursor's current position onward, so it expects a cursor positioned
     * before its first row. It copies path, display name and size into a new BaseFile per row,
     * leaves the cursor open for the caller to close, and returns an empty list when there are no
     * rows.
     */
    @SuppressLint("InlinedApi")
    public ArrayList<BaseFile> handleCursor(Cursor cursor) {
        ArrayList<BaseFile> baseFileList = new ArrayList<>();
        int count = cursor.getCount();
        // The count is only logged; the loop relies on moveToNext alone.
        Log.i(TAG, "count: " + count);
        long size;
        String filePath, fileName;
        while (cursor.moveToNext()) {
            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            BaseFile file = new BaseFile();
            file.setFilePath(filePath);
            file.setFileName(fileName);
            file.setFileSize(size);
            baseFileList.add(file);
        }
        return baseFileList;
    }
}
