/*
 * Runs the FileExtSearchService search under its own name and logs how many files it delivered.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import android.util.Log;

public class AppFileScannerService extends FileExtSearchService {

    public static final String TAG = "AppFileScannerService";

    public AppFileScannerService() {
        super("AppFileScannerService");
    }

    @Override
    public void onResultsDelivered(String[] results) {
        // The base class handles the results first. The log then treats null the same as an empty
        // result.
        super.onResultsDelivered(results);

        if (results != null && results.length > 0) {

            Log.i(TAG, results.length + " files found");
        } else {
            Log.i(TAG, "No Files found");
        }
    }
}
