/*
 * Lists files on external storage whose path contains a folder of one fixed name, off the main
 * thread, and hands them to a callback. A caller builds the task with a callback and a Context and
 * then starts it. doInBackground queries the MediaStore files table and turns the cursor into
 * BaseFile objects through handleCursor, and onPostExecute passes that list to the callback on the
 * main thread. The list is never null, because a null cursor leaves the empty list in place.
 */
package requestpermission.com.filetransfer_manager.managerfile.query_file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.managerfile.query_file.loadercallbacks.FileResultCallback;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.BaseFile;

public class HistoryFileAsync extends AsyncTask {
    private static final String TAG = HistoryFileAsync.class.getSimpleName();
    /**
     * May be null, in which case the finished list is dropped instead of delivered.
     */
    private final FileResultCallback<BaseFile> resultCallback;
    /**
     * Used only to reach the ContentResolver, and held for the life of the task.
     */
    private final Context context;

    @Override
    protected Object doInBackground(Object[] objects) {
        List<BaseFile> list = new ArrayList<>();
        // The leading and trailing % let the folder sit anywhere in the path. The slashes on both
        // sides make it a whole path segment, so a folder whose name merely starts or ends with
        // that text does not match. Many columns are fetched, but handleCursor reads only the
        // path, display name and size. No sort order is given, so rows come in whatever order the
        // provider returns.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA,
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
                        MediaStore.Images.ImageColumns.IS_PRIVATE, },
                MediaStore.Files.FileColumns.DATA + " LIKE ? ", new String[]{"%/XenderIt/%"}, null);
        // query may return null, and then the empty list built above is returned. The cursor is
        // closed here because handleCursor leaves it open.
        if (cursor != null) {
            list = handleCursor(cursor);
            cursor.close();
        }

        return list;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The raw AsyncTask type hands the result over as Object. The cast holds because
        // doInBackground only ever returns a List of BaseFile. This runs on the main thread after
        // doInBackground has finished.
        List<BaseFile> baseFileList = (List<BaseFile>) o;
        super.onPostExecute(baseFileList);
        if (resultCallback != null)
            resultCallback.onResultCallback(baseFileList);
    }


    public HistoryFileAsync(FileResultCallback<BaseFile> resultCallback
            , Context context) {
        this.resultCallback = resultCallback;
        this.context = context;
    }

    /**
     * Runs the same query as doInBackground, but on whichever thread calls it.
     */
    private List<BaseFile> loadFiles() {
        List<BaseFile> list = new ArrayList<>();

        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA,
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
                        MediaStore.Images.ImageColumns.IS_PRIVATE, },
                MediaStore.Files.FileColumns.DATA + " LIKE ? ", new String[]{"%/XenderIt/%"}, null);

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
     * Walks every row from the cursor's current position to its end, so the cursor must sit before
     * its first row, as a fresh query does. It copies path, display name and size into one new
     * BaseFile per row and does not close the cursor. A cursor with no rows gives an empty list.
     */
    @SuppressLint("InlinedApi")
    public ArrayList<BaseFile> handleCursor(Cursor cursor) {
        ArrayList<BaseFile> baseFileList = new ArrayList<>();
        int count = cursor.getCount();
        // count is only logged, and the loop below does not depend on it.
        Log.i(TAG, "count: " + count);
        long size;
        String filePath, fileName;
        while (cursor.moveToNext()) {
            // Each column index is looked up again on every row. All three names are in the
            // query's projection, so none of these lookups returns -1.
            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
            BaseFile file = new BaseFile();
            file.setFileName(fileName);
            file.setFilePath(filePath);
            file.setFileSize(size);
            baseFileList.add(file);
        }
        return baseFileList;
    }
}
