/*
 * Scans external storage for empty top-level folders, files ending in apk and files over 10 MB,
 * lists them, and deletes a chosen selection. onCreate clears the static Cache.selectedList and
 * starts three AsyncTasks that all append to the shared items list and totalSize; the empty-folder
 * and APK scans also pre-select what they find. Each scan's onPostExecute updates its counter, and
 * the big-file scan then waits three seconds before showing the list, the total, the cleaner
 * button and an interstitial ad. Taps toggle entries in the selection; the cleaner deletes every
 * selected path and opens DoneAnylazeActivity, and on its return this screen clears the selection
 * and closes.
 */
package requestpermission.com.filetransfer_manager.anylaze_storage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.StorageUtil;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

public class ActivityAnylazeStorageNew extends AppCompatActivity implements AdapterAnylazeNew.OnItemClickListener {
    /**
     * Every ItemFolder found by the three scans, in the order added; the adapter is always handed
     * this same list.
     */
    ArrayList<Object> items = new ArrayList<>();
    RecyclerView recyclerView;
    AdapterAnylazeNew adapter = null;
    AppCompatImageView scanImage;
    AppCompatImageView circleImage;
    AppCompatTextView scanSizeText;
    AppCompatTextView emptyFileCountText;
    AppCompatTextView apkFileCountText;
    AppCompatTextView bigFileCountText;
    AppCompatButton cleanerButton;
    LinearLayout scanItemLayout;
    RelativeLayout scanLayout;
    RelativeLayout itemTitleLayout;
    /**
     * Per-scan counts, each shown in its own text view when that scan finishes.
     */
    int bigFileCount;
    int apkFileCount;
    int emptyFileCount;
    private int progress = 0;
    Storage storage;
    /**
     * Sum of File.length() in bytes over every found item, shown through
     * StorageUtil.convertStorage once the results appear.
     */
    long totalSize = 0;
    Animation rotateAnimation = null;
    InterstitialAd mInterstitialAd;
    /**
     * Every scan started by onCreate, kept so onDestroy can cancel them.
     */
    ArrayList<AsyncTask> scans = new ArrayList<>();
    /**
     * Set only inside the big-file scan's onPostExecute, so it stays null until that scan
     * finishes.
     */
    CountDownTimer resultTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anylaze_storage_new);
        scanImage = (AppCompatImageView) findViewById(R.id.imgScan);
        itemTitleLayout = (RelativeLayout) findViewById(R.id.tlItem);
        emptyFileCountText = (AppCompatTextView) findViewById(R.id.txtCountFileEmpty);
        scanItemLayout = (LinearLayout) findViewById(R.id.rlItemScan);
        apkFileCountText = (AppCompatTextView) findViewById(R.id.txtCountApk);
        bigFileCountText = (AppCompatTextView) findViewById(R.id.txtCountBigFile);
        scanLayout = (RelativeLayout) findViewById(R.id.rlScan);
        circleImage = (AppCompatImageView) findViewById(R.id.imgCircle);
        rotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.rotate);
        // Uses a 1500 ms duration for the scan image's rotation, which onFinish cancels when the
        // results appear.
        rotateAnimation.setDuration(1500);
        scanImage.startAnimation(rotateAnimation);
        scanSizeText = (AppCompatTextView) findViewById(R.id.txtScanSize);
        storage = new Storage(getApplicationContext());
        cleanerButton = (AppCompatButton) findViewById(R.id.btnCleaner);
        cleanerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes every entry in the shared static selection, which onCreate empties: only
                // entries pre-selected by the scans and any toggled by tapping items.
                for (int i = 0; i < Cache.selectedList.size(); i++) {
                    P2PFileInfo filetransferInfo = Cache.selectedList.get(i);
                    Log.d("TAG", "onClick: " + filetransferInfo.path);
                    storage.deleteFile(filetransferInfo.path);
                }
                Intent intent = new Intent(ActivityAnylazeStorageNew.this, DoneAnylazeActivity.class);
                // Request code 3002 is not checked: onActivityResult clears the selection and
                // finishes for any returning result.
                startActivityForResult(intent, 3002);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rlItem);
        // The adapter is attached to the RecyclerView only later, in the scans' onPostExecute and
        // the result timer, each time after setList.
        adapter = new AdapterAnylazeNew(ActivityAnylazeStorageNew.this, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.notifyDataSetChanged();
        // Must run before the scans start, since the empty-folder and APK scans add to this list
        // from their background threads.
        Cache.selectedList.clear();
        // execute queues each task on AsyncTask's default serial executor, so the three scans run
        // one after another in this order and the big-file scan finishes last.
        getFileEmpty();
        getApkNotUsed();
        getBigFile();
        // Loading starts now, while the scans run, so the ad may already be loaded when the result
        // timer ends.
        mInterstitialAd = new InterstitialAd(ActivityAnylazeStorageNew.this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad only if it has finished loading, then stores 1 under "soaise"; both callers in
     * onFinish show it only while that value reads 0, so once it is set neither shows it again.
     */
    final void showInterstitial() {
        // Show Interstitial Ads
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            PrefUtil.putInt(ActivityAnylazeStorageNew.this, "soaise", 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan or the result timer still running would touch this closed screen's views.
        for (AsyncTask scan : scans) {
            scan.cancel(true);
        }
        if (resultTimer != null) {
            resultTimer.cancel();
        }
    }

    public void getFileEmpty() {
        scans.add(new AsyncTask() {


            @Override
            protected Object doInBackground(Object[] params) {
                String path = storage.getExternalStorageDirectory();
                File directory = new File(path);

                // A folder that cannot be read gives null from listFiles and list: no empty folder.
                File[] files = directory.listFiles();
                if (files == null) return null;
                // Only the direct children of the storage root are examined; an empty folder
                // deeper down is not found.
                for (File file : files) {
                    // Empty means list() returns zero names; hidden files are included, so a
                    // folder holding only a dotfile does not count.
                    if (file.isDirectory() && file.list() != null && file.list().length == 0) {
                        Log.d("TAG", "showFiles: " + file.getName());
                        ItemFolder folder = new ItemFolder();
                        folder.setPath(file.getPath());
                        folder.setName(file.getName());
                        P2PFileInfo filetransferInfo = new P2PFileInfo();
                        filetransferInfo.name = folder.getName();
                        filetransferInfo.type = 2;
                        filetransferInfo.size = new File(folder.getPath()).length();
                        filetransferInfo.path = folder.getPath();
                        // Pre-selected: the cleaner deletes it unless the user taps its row to
                        // deselect it.
                        Cache.selectedList.add(filetransferInfo);
                        totalSize += new File(folder.getPath()).length();
                        emptyFileCount++;
                        items.add(folder);
                    }
                }
                return null;
            }


            @Override
            protected void onPostExecute(Object o) {
                Log.d("TAG", "onPostExecute: " + items.size());
                // The same shared list goes to the adapter after every scan, so the view shows all
                // items found so far while the counter shows only this scan's count.
                adapter.setList(items);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                emptyFileCountText.setText("" + emptyFileCount);

            }
        }.execute());
    }

    public void getApkNotUsed() {

        scans.add(new AsyncTask() {


            @Override
            protected Object doInBackground(Object[] params) {
                String path = storage.getExternalStorageDirectory();

                // Walks the file list from the Storage helper and keeps paths whose text after the
                // last dot is exactly apk.
                List<File> files = storage.getNestedFiles(path);
                for (int i = 0; i < files.size(); i++) {
                    File f = new File(files.get(i).getPath());

                    // The comparison is case-sensitive: app.apk gives apk and matches, while
                    // APP.APK gives APK and is skipped.
                    if (getMimeType(f.getAbsolutePath()).equals("apk")) {
                        ItemFolder folder = new ItemFolder();
                        folder.setPath(f.getPath());
                        folder.setName(f.getName());
                        P2PFileInfo filetransferInfo = new P2PFileInfo();
                        filetransferInfo.name = folder.getName();
                        filetransferInfo.type = 2;
                        filetransferInfo.size = new File(folder.getPath()).length();
                        filetransferInfo.path = folder.getPath();
                        // Found APKs are pre-selected for deletion, as empty folders are.
                        Cache.selectedList.add(filetransferInfo);
                        totalSize += new File(folder.getPath()).length();
                        apkFileCount++;
                        items.add(folder);

                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                Log.d("TAG", "onPostExecute: " + items.size());
                adapter.setList(items);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                apkFileCountText.setText("" + apkFileCount);

            }
        }.execute());
    }

    public void getBigFile() {

        scans.add(new AsyncTask() {


            @Override
            protected Object doInBackground(Object[] params) {
                String path = storage.getExternalStorageDirectory();

                // Lists the whole tree again, independently of the APK scan's listing.
                List<File> files = storage.getNestedFiles(path);
                for (int i = 0; i < files.size(); i++) {
                    File f = new File(files.get(i).getPath());

                    // Keeps files strictly above 10 in SizeUnit.MB; unlike the other scans,
                    // matches are not added to Cache.selectedList, so a big file is deleted only
                    // if the user taps it to select it.
                    if (storage.getSize(f, SizeUnit.MB) > 10) {
                        ItemFolder folder = new ItemFolder();
                        folder.setPath(f.getPath());
                        folder.setName(f.getName());
                        totalSize += new File(folder.getPath()).length();
                        bigFileCount++;
                        items.add(folder);

                    }
                }

                return null;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            protected void onPostExecute(Object o) {

                // The big-file count shows at once, but the list, the total and the cleaner button
                // wait for the timer.
                bigFileCountText.setText("" + bigFileCount);
                // Show the results after a fixed three-second scan animation
                resultTimer = new CountDownTimer(3000, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        // Because the scans run serially and this one finishes last, items holds
                        // the results of all three by now.
                        adapter.setList(items);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        if (rotateAnimation != null) {
                            rotateAnimation.cancel();
                        }

                        scanSizeText.setText(StorageUtil.convertStorage(totalSize));
                        // Hides the scan progress views and makes the cleaner button visible.
                        itemTitleLayout.setVisibility(View.GONE);
                        cleanerButton.setVisibility(View.VISIBLE);
                        scanItemLayout.setVisibility(View.GONE);
                        // The listener covers an ad that finishes loading later; the direct check
                        // below covers one already loaded, for which onAdLoaded does not fire
                        // again.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                if (PrefUtil.getInt(ActivityAnylazeStorageNew.this, "soaise", 0) == 0) {
                                    showInterstitial();
                                }
                            }
                        });
                        if (PrefUtil.getInt(ActivityAnylazeStorageNew.this, "soaise", 0) == 0) {
                            showInterstitial();
                        }
                        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(ActivityAnylazeStorageNew.this, R.anim.layout_animation_fall_down);
                        recyclerView.setLayoutAnimation(controller);

                    }

                }.start();

            }
        }.execute());
    }

    /**
     * Returns the text after the last dot; with no dot, lastIndexOf gives -1 and the whole string
     * comes back, so /sdcard/README returns the full path, /sdcard/a.b/file returns b/file and
     * /sdcard/app.apk returns apk.
     */
    public static String getMimeType(String url) {
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }

    @Override
    public void onItemClick(View view, int i) {
        // The cast holds because all three scans add only ItemFolder objects to items.
        ItemFolder f = (ItemFolder) adapter.getItem(i);
        // Builds an entry with the same name, type, size and path a scan would; whether the tap
        // adds or removes depends on contains finding an equal entry already in the selection.
        P2PFileInfo filetransferInfo = new P2PFileInfo();
        filetransferInfo.name = f.getName();
        filetransferInfo.type = 2;
        filetransferInfo.size = new File(f.getPath()).length();
        filetransferInfo.path = f.getPath();
        if (Cache.selectedList.contains(filetransferInfo)) {
            Cache.selectedList.remove(filetransferInfo);
        } else {
            Cache.selectedList.add(filetransferInfo);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is static and outlives this screen, so it is emptied before finishing; the
        // deletion has already run by now.
        Cache.selectedList.clear();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by Back also empties the static selection, so no pre-selected entry outlives
        // this screen.
        Cache.selectedList.clear();
    }
}
