/*
 * Shows a storage home screen with the capacity and free space of internal and removable storage,
 * file counts per category, and buttons that open category, folder, download, app and lock
 * screens. onCreate binds the views and click handlers, fills the size texts on the main thread,
 * then calls setData. setData's background task walks every nested file and adds to the counter
 * fields, which showResult then writes to the screen on the main thread. pathSdcard returns the
 * internal storage path when it finds no removable volume. When the two paths are equal, the card
 * button is hidden and the card is not scanned a second time.
 */
package requestpermission.com.filetransfer_manager.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.NativeAd;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.StorageUtil;
import requestpermission.com.filetransfer_manager.managerfile.fileapk.ActivityApk;
import requestpermission.com.filetransfer_manager.managerfile.filedownload.ActivityDownload;
import requestpermission.com.filetransfer_manager.managerfile.filelock.LockActivity;
import requestpermission.com.filetransfer_manager.managerfile.newhomenav.ActivityEditFile;

public class ActivityFileManager extends AppCompatActivity {


    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer2;



    AppCompatImageView backButton;
    LinearLayout imageLayout;
    LinearLayout videoLayout;
    LinearLayout musicLayout;
    LinearLayout appsLayout;
    LinearLayout downloadLayout;
    LinearLayout docsLayout;
    LinearLayout othersLayout;
    RelativeLayout sdcardLayout;
    RelativeLayout storageLayout;
    Storage storage;
    AppCompatTextView totalSdcardText;
    AppCompatTextView totalStorageText;
    AppCompatTextView availableSdcardText;
    AppCompatTextView availableStorageText;
    public static final int REQUEST_CODE = -1010101;
    AppCompatTextView imageCountText;
    AppCompatTextView musicCountText;
    AppCompatTextView videoCountText;
    AppCompatTextView appCountText;
    AppCompatTextView downloadCountText;
    AppCompatTextView docsCountText;
    AppCompatTextView otherCountText;
    CardView appLockCard;
    CardView lockScreenCard;

    /**
     * The counters below are written by the background scan and read by showResult. They start at
     * zero for each activity instance and are never reset, so each scan adds to the totals already
     * held.
     */
    int musicCount;
    int imageCount;
    int videoCount;
    /**
     * Matches only the exact extension "doc".
     */
    int docCount;
    /**
     * Counts .pdf and .txt files together; the total is shown in the "other" count text.
     */
    int textCount;
    int apkCount;
    /**
     * Assigned, not added to, from the size of the Download folder listing.
     */
    int downloadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filemanager);


        // Must be created before the path comparison, the size texts and the scan, because all
        // three read from it.
        storage = new Storage(this);

        appLockCard = findViewById(R.id.appLock);
        lockScreenCard = findViewById(R.id.lockScreen);
        appLockCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        lockScreenCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityFileManager.this.startActivity(new Intent(ActivityFileManager.this, LockActivity.class));
            }
        });

        sdcardLayout = (RelativeLayout) findViewById(R.id.btnSdcard);
        storageLayout = (RelativeLayout) findViewById(R.id.btnStorage);

        // Both sides are path strings. With no removable card, pathSdcard returns the same
        // internal path, so the card button is hidden rather than opening internal storage a
        // second time.
        if (storage.getExternalStorageDirectory().equals(pathSdcard())) {
            sdcardLayout.setVisibility(View.GONE);
        }

        storageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFileManager.this, ActivityFolder.class);
                // Concatenating with "" makes the extra the text "null" instead of a null value if
                // no path is returned.
                intent.putExtra("path", ""+storage.getExternalStorageDirectory());
                startActivity(intent);
            }
        });

        sdcardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFileManager.this, ActivityFolder.class);
                // Without a removable card this is the internal path, but the button is then
                // hidden, so it cannot be clicked.
                intent.putExtra("path", ""+pathSdcard());
                startActivity(intent);
            }
        });

        totalSdcardText = (AppCompatTextView) findViewById(R.id.total_sdcard);

        backButton = (AppCompatImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityFileManager.this.onBackPressed();
            }
        });

        totalStorageText = (AppCompatTextView) findViewById(R.id.total_storage);
        availableSdcardText = (AppCompatTextView) findViewById(R.id.available_sdcard);
        availableStorageText = (AppCompatTextView) findViewById(R.id.available_storage);

        // totalSize gives the full capacity of the volume (block size times block count), while
        // getFreeSpace is asked for bytes and then formatted by StorageUtil. With no card, the
        // sdcard texts show the internal storage figures.
        totalSdcardText.setText("Available: " + totalSize(pathSdcard()));
        totalStorageText.setText("Available: " + totalSize(storage.getExternalStorageDirectory()));
        availableSdcardText.setText("Used Space: " + StorageUtil.convertStorage(storage.getFreeSpace(pathSdcard(),
                SizeUnit.B)));
        availableStorageText.setText("Used Space: " + StorageUtil.convertStorage(storage.getFreeSpace(storage.getExternalStorageDirectory(),
                SizeUnit.B)));


        appsLayout = (LinearLayout) findViewById(R.id.btnApps);
        docsLayout = (LinearLayout) findViewById(R.id.btnDocs);
        downloadLayout = (LinearLayout) findViewById(R.id.btnDownload);

        imageLayout = (LinearLayout) findViewById(R.id.btnImage);
        videoLayout = (LinearLayout) findViewById(R.id.btnVideo);
        musicLayout = (LinearLayout) findViewById(R.id.btnMusic);
        othersLayout = (LinearLayout) findViewById(R.id.btnOthers);

        othersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFileManager.this, ActivityEditFile.class);
                // The "ITEM" extra selects the category that ActivityEditFile receives: TXT, DOC,
                // IMAGE, VIDEO or MUSIC.
                intent.putExtra("ITEM", "TXT");
                startActivity(intent);
            }
        });

        appsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFileManager.this, ActivityApk.class);
                startActivity(intent);
            }
        });

        docsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFileManager.this, ActivityEditFile.class);
                intent.putExtra("ITEM", "DOC");
                startActivity(intent);
            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFileManager.this, ActivityDownload.class);
                startActivity(intent);
            }
        });

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFileManager.this, ActivityEditFile.class);
                intent.putExtra("ITEM", "IMAGE");
                startActivity(intent);
            }
        });

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFileManager.this, ActivityEditFile.class);
                intent.putExtra("ITEM", "VIDEO");
                startActivity(intent);
            }
        });

        musicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityFileManager.this, ActivityEditFile.class);
                intent.putExtra("ITEM", "MUSIC");
                startActivity(intent);
            }
        });

        //Count Result
        docsCountText = (AppCompatTextView) findViewById(R.id.numberDocs);
        downloadCountText = (AppCompatTextView) findViewById(R.id.numberDownload);
        appCountText = (AppCompatTextView) findViewById(R.id.numberApp);
        videoCountText = (AppCompatTextView) findViewById(R.id.numberVideo);
        imageCountText = (AppCompatTextView) findViewById(R.id.numberImage);
        musicCountText = (AppCompatTextView) findViewById(R.id.numberMusic);
        otherCountText = (AppCompatTextView) findViewById(R.id.numberOther);

        // Runs only after every count text view is bound, because showResult writes into all of
        // them.
        setData();


        // ad 2

        nativeAdContainer2 = findViewById(R.id.native_ad_container2);
        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        // The load is started without a listener in this method, and nothing here places the ad in
        // nativeAdContainer2.
        nativeAd.loadAd();

    }

    public void setData() {

        // Raw AsyncTask. doInBackground runs on a worker thread and onPostExecute on the main
        // thread after it returns, so the counters are fully written before showResult reads them.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                return runInBackground();
            }

            @Override
            protected void onPostExecute(Object o) {
                showResult();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }


            // Lists every nested file under the internal root and compares each file's extension
            // against fixed lowercase strings. The extensions differ, so a file raises at most one
            // counter. The match is case-sensitive: "photo.JPG" gives "JPG" and is not counted,
            // and "photo.jpeg" is not counted either.
            private Void runInBackground() {
                List<File> list = storage.getNestedFiles(storage.getExternalStorageDirectory());
                for (int i = 0; i < list.size(); i++) {
                    File file = new File(list.get(i).getPath());

                    // getMimeType recomputes the substring on every call, so each file is sliced
                    // up to eight times in one loop pass.
                    if (getMimeType(file.getAbsolutePath()).equals("jpg") || getMimeType(file.getAbsolutePath()).equals("png")) {
                        imageCount++;
                    }

                    if (getMimeType(file.getAbsolutePath()).equals("mp4")) {
                        videoCount++;
                    }

                    if (getMimeType(file.getAbsolutePath()).equals("mp3")) {
                        musicCount++;
                    }

                    if (getMimeType(file.getAbsolutePath()).equals("doc")) {
                        docCount++;
                    }

                    if (getMimeType(file.getAbsolutePath()).equals("pdf") || getMimeType(file.getAbsolutePath()).equals("txt")) {
                        textCount++;
                    }

                    if (getMimeType(file.getAbsolutePath()).equals("apk")) {
                        apkCount++;
                    }

                }

                // Without a removable card the sdcard path is the internal storage, already counted above
                if (!storage.getExternalStorageDirectory().equals(pathSdcard())) {
                    // Same matching as the internal loop, applied to the removable volume's root.
                    List<File> listSdcard = storage.getNestedFiles(pathSdcard());
                    for (int i = 0; i < listSdcard.size(); i++) {
                        File file = new File(listSdcard.get(i).getPath());

                        if (getMimeType(file.getAbsolutePath()).equals("jpg") || getMimeType(file.getAbsolutePath()).equals("png")) {
                            imageCount++;
                        }

                        if (getMimeType(file.getAbsolutePath()).equals("mp4")) {
                            videoCount++;
                        }

                        if (getMimeType(file.getAbsolutePath()).equals("mp3")) {
                            musicCount++;
                        }

                        if (getMimeType(file.getAbsolutePath()).equals("doc")) {
                            docCount++;
                        }

                        if (getMimeType(file.getAbsolutePath()).equals("pdf") || getMimeType(file.getAbsolutePath()).equals("txt")) {
                            textCount++;
                        }

                        if (getMimeType(file.getAbsolutePath()).equals("apk")) {
                            apkCount++;
                        }

                    }
                }

                // Counts every file under the public Download folder, of any extension. These
                // files sit under internal storage, so they may already have been counted in the
                // categories above.
                File downloadPath = new File((Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()));
                List<File> downloadList = storage.getNestedFiles(downloadPath.getPath());
                downloadCount = downloadList.size();
                // The result is not used; onPostExecute reads the fields instead.
                return null;
            }

            private void showResult() {
                Log.d("TAG", "onPostExecute: " + imageCount);
                // Prefixing with "" turns each int into a String, which avoids the setText(int)
                // overload that would treat the number as a resource id.
                musicCountText.setText("" + musicCount);
                videoCountText.setText("" + videoCount);
                imageCountText.setText("" + imageCount);
                docsCountText.setText("" + docCount);
                otherCountText.setText("" + textCount);
                downloadCountText.setText("" + downloadCount);
                appCountText.setText("" + apkCount);
            }
        }.execute();
    }

    /**
     * Returns the text after the last dot, not a real MIME type. "/sdcard/a.tar.gz" gives "gz".
     * With no dot, lastIndexOf returns -1, so the whole path comes back. A dot in a folder name
     * gives "dir/file" for "/sdcard/my.dir/file".
     */
    public String getMimeType(String url) {
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }

    /**
     * Before Android M this always returns the internal storage path. From M on, it takes the
     * SECONDARY_STORAGE environment value, replaces it with the root of the first removable app
     * cache directory found, and falls back to the internal path if the result is null or empty.
     */
    public String pathSdcard() {
        String removableStoragePath = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            removableStoragePath = System.getenv("SECONDARY_STORAGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getExternalCacheDirs returns one entry per storage volume, so only a volume
                // reported as removable can replace the environment value.
                for (File file : this.getExternalCacheDirs()) {
                    // An entry is null while its volume is unmounted.
                    if (file != null && Environment.isExternalStorageRemovable(file)) {
                        // Cuts off the app-specific part of the path. For example,
                        // "/storage/XXXX-XXXX/Android/data/pkg/cache" becomes
                        // "/storage/XXXX-XXXX", the volume root.
                        removableStoragePath = file.getPath().split("/Android")[0];
                        break;
                    }
                }
            }
            // If no removable directory is found, a non-empty SECONDARY_STORAGE value is kept as
            // it is.
            if ((removableStoragePath == null) || removableStoragePath.length() == 0) {
                removableStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            removableStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return removableStoragePath;
    }

    /**
     * StatFs throws IllegalArgumentException for a path it cannot stat. Both factors are held as
     * long, so the product is computed in long arithmetic: 4096-byte blocks times 1,000,000 blocks
     * gives 4,096,000,000 bytes, which is more than an int can hold.
     */
    public String totalSize(String path) {
        StatFs statFs = new StatFs(path);
        long blockSize = statFs.getBlockSize();
        long totalBlocks = statFs.getBlockCount();
        return StorageUtil.convertStorage(blockSize * totalBlocks);
    }

}
