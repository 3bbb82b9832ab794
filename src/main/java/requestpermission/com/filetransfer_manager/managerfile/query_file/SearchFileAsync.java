/*
 * Searches external storage for files whose display name contains a given text, off the main
 * thread, and hands the matches to a callback. doInBackground runs one LIKE query over the
 * MediaStore files table, and handleCursor turns each row into a BaseFile holding path and name.
 * onPostExecute delivers that list on the main thread, and the list is never null. Unlike
 * handleCursor in the other query tasks here, no size is copied, so each BaseFile keeps a size of
 * 0.
 */
package requestpermission.com.filetransfer_manager.managerfile.query_file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import requestpermission.com.filetransfer_manager.managerfile.query_file.loadercallbacks.FileResultCallback;

import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.managerfile.query_file.model.BaseFile;

public class SearchFileAsync extends AsyncTask {
    private static final String TAG = SearchFileAsync.class.getSimpleName();
    private final FileResultCallback<BaseFile> resultCallback;
    private final Context context;
    /**
     * Search text, bound into the LIKE pattern. It is stored as given.
     */
    private final String name;

    @Override
    protected Object doInBackground(Object[] objects) {
        List<BaseFile> list = new ArrayList<>();
        // The text is wrapped in % on both sides, so a match anywhere in the display name counts:
        // for "rep", "report.pdf" matches. Any % or _ inside name also acts as a LIKE wildcard. A
        // null name becomes the text null through string concatenation. SQLite's LIKE ignores case
        // for ASCII letters.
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
                MediaStore.Files.FileColumns.DISPLAY_NAME + " like ? ", new String[]{"%"+name+"%"}, null);
        // The cursor is closed after conversion because handleCursor leaves it open. A null cursor
        // keeps the empty list.
        if (cursor != null) {
            list = handleCursor(cursor);
            cursor.close();
        }

        return list;
    }

    @Override
    protected void onPostExecute(Object o) {
        // Runs on the main thread, and the cast holds because doInBackground always returns a List
        // of BaseFile.
        List<BaseFile> baseFileList = (List<BaseFile>) o;
        super.onPostExecute(baseFileList);
        if (resultCallback != null)
            resultCallback.onResultCallback(baseFileList);
    }


    public SearchFileAsync(FileResultCallback<BaseFile> resultCallback
            , Context context, String name) {
        this.resultCallback = resultCallback;
        this.context = context;
        this.name = name;

    }

    /**
     * Runs the same name search synchronously on whichever thread calls it.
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
                MediaStore.Files.FileColumns.DISPLAY_NAME + " like ? ", new String[]{"%"+name+"%"}, null);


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
     * Copies only path and display name per row, from the cursor's current position to the end. It
     * does not close the cursor and gives an empty list for an empty cursor.
     */
    @SuppressLint("InlinedApi")
    public ArrayList<BaseFile> handleCursor(Cursor cursor) {
        ArrayList<BaseFile> baseFileList = new ArrayList<>();
        int count = cursor.getCount();
        Log.i(TAG, "count: " + count);
        String filePath, fileName;
        while (cursor.moveToNext()) {
            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            fileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            BaseFile file = new BaseFile();
            file.setFilePath(filePath);
            file.setFileName(fileName);
            baseFileList.add(file);
        }
        return baseFileList;
    }
}
