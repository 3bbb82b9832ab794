/*
 * Lets the user browse a folder tree, pick files into the shared static selection
 * Cache.selectedList, and open SendActivity with that selection. The folder shown is held as the
 * text of the path label. showFiles writes that text, and getPreviousPath reads it back to find
 * the parent folder. showFiles appends to fileList, so each caller clears fileList before changing
 * folder. mTreeSteps counts folders entered through onCheckBox, and back presses walk up until it
 * reaches zero. At zero, a back press loads an interstitial ad and then closes the activity.
 */
package requestpermission.com.filetransfer_manager.home;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import requestpermission.com.filetransfer_manager.ActivityView_Picture;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

/**
 * FilesAdapterFolder reports taps through OnFileItemListener: onClick opens a file, onCheckBox
 * enters a folder, and onSendFile toggles selection.
 */
public class ActivityFolder extends AppCompatActivity implements FilesAdapterFolder.OnFileItemListener {

    private static final int PERMISSION_REQUEST_CODE = 1000;
    private static final byte[] SALT = "YOUR_SALT".getBytes();
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final String IVX = "abcdefghijklmnop";
    private RecyclerView mRecyclerView;
    private FilesAdapterFolder mFilesAdapter;
    private Storage mStorage;
    private TextView mPathView;
    private boolean mCopy;
    /**
     * Folders entered since the last reset; onBackPressed goes up one level while this is above
     * zero and otherwise leaves the screen.
     */
    private int mTreeSteps = 0;
    /**
     * True after the popup switched to internal storage; it decides which of the two menu items is
     * offered.
     */
    private boolean mInternal = false;
    private int keySdcard = 1;
    private String TAG = "TAG";
    private String mMovingPath;
    /**
     * Rows given to the adapter; showFiles only adds to it, so it must be cleared before another
     * folder is loaded.
     */
    List<File> fileList = new ArrayList<>();

    AppCompatImageView backButton;
    RelativeLayout backFolderButton;
    LinearLayout emptyFilesLayout;
    AppCompatTextView sendButton, selectButton;

    String initialPath;

    File currentFile = null;
    InterstitialAd interstitialAd;
    ProgressDialog progressDialog =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        // The selection is static and shared, so it is emptied on entry; sendButton later checks
        // its size.
        Cache.selectedList.clear();
        progressDialog  = new ProgressDialog(this);
        mStorage = new Storage(this);


        sendButton= findViewById(R.id.btnSend);
        selectButton = findViewById(R.id.btnSelect);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SendActivity opens only with at least one selected file and gets the "nameapp"
                // preference as "name", defaulting to "ShareFile".
                if (Cache.selectedList.size() > 0)
                    startActivity(new Intent(ActivityFolder.this, SendActivity.class)
                            .putExtra("name", PrefUtil.getString(ActivityFolder.this,"nameapp","ShareFile")));
                else{
                    Toast.makeText(ActivityFolder.this, "Please Select File", Toast.LENGTH_SHORT).show();
                }
            }
        });

        initialPath = getIntent().getStringExtra("path");
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mRecyclerView = findViewById(R.id.recycler);
        emptyFilesLayout = findViewById(R.id.notFiles);
        backFolderButton = findViewById(R.id.btnBackFolder);
        backFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileList.clear();

                String previousPath = getPreviousPath();
                // After this button the depth counter is zero, so the next system back leaves the
                // screen instead of walking up.
                mTreeSteps = 0;
                showFiles(previousPath);
                // The button hides once the shown folder is named "0", for example
                // /storage/emulated/0, and shows again when a folder is entered.
                if (new File(previousPath).getName().equals("0"))
                    backFolderButton.setVisibility(View.GONE);
            }
        });
        mPathView = findViewById(R.id.path);

        mFilesAdapter = new FilesAdapterFolder(this,0);
        mFilesAdapter.setListener(this);

        mPathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPathMenu();
            }
        });

        showFiles(initialPath);
    }


    private void showPathMenu() {
        PopupMenu popup = new PopupMenu(this, mPathView);
        popup.getMenuInflater().inflate(R.menu.path_menu, popup.getMenu());
        // Only the storage not currently shown is offered, so exactly one of the two items is
        // visible.
        popup.getMenu().findItem(R.id.go_internal).setVisible(!mInternal);
        popup.getMenu().findItem(R.id.go_external).setVisible(mInternal);
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Cleared first because showFiles appends to fileList.
                fileList.clear();
                switch (item.getItemId()) {
                    case R.id.go_internal:
                        String internalFilesPath = mStorage.getInternalFilesDirectory();
                        showFiles(internalFilesPath);
                        mInternal = true;
                        break;
                    case R.id.go_external:
                        String externalStoragePath = mStorage.getExternalStorageDirectory();
                        showFiles(externalStoragePath);
                        mInternal = false;
                        break;
                }
                return true;
            }
        });
    }


    /**
     * Sets the path label that getPreviousPath reads later, saves it under the "path" preference,
     * then lists, sorts, filters and rebinds.
     */
    private void showFiles(String path) {
        mPathView.setText(path);
        PrefUtil.putString(this,"path",path);
        List<File> files = mStorage.getFiles(path);
        // If the listing is null, nothing is added, and an already cleared list shows the empty
        // view.
        if (files != null) {
            Collections.sort(files, new SortFileName());
            // Collections.sort is stable, so sorting by name and then by kind gives folders first,
            // each group in name order; for "Notes.txt", "a.txt" and folder "photos", the name
            // sort gives Notes.txt, a.txt, photos and the second gives photos, Notes.txt, a.txt.
            Collections.sort(files, new SortFolder());

            // hidden files are skipped
            for (int i = 0; i < files.size(); i++) {
                if (!files.get(i).getName().startsWith(".")) {

                    File file = new File(files.get(i).getPath());
                    fileList.add(file);
                }
            }
        }
        mFilesAdapter.setFiles(fileList);

        // The layout manager and adapter are set again on each call, so the list is rebuilt from
        // fileList every time.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ActivityFolder.this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mFilesAdapter);
        mFilesAdapter.notifyDataSetChanged();

        if (fileList.size() > 0)
            emptyFilesLayout.setVisibility(View.GONE);
        else
            emptyFilesLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(File file, View view
    ) {


        // The extension test is case-sensitive, so "photo.JPG" skips the picture viewer and goes
        // through ACTION_VIEW instead.
        if (getMimeType(file.getPath()).equals("png") || getMimeType(file.getPath()).equals("jpg")) {

            Intent intent = new Intent(this, ActivityView_Picture.class);
            intent.putExtra("pathUrl", file.getPath());
            startActivity(intent);
        } else {
            // Browsing from the removable-card root on Android M and above opens no non-image
            // files and only shows a toast. Without a card pathSdcard() is internal storage,
            // which opens files as usual.
            if (pathSdcard().equals(initialPath) && !initialPath.equals(mStorage.getExternalStorageDirectory())) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Toast.makeText(this, "Do not Support", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);

                        // The MIME type is looked up from the file's extension for the view
                        // intent.
                        String ext = Helper.fileExt(file.getAbsolutePath());

                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

                        // The authority is the package name plus ".provider" and must match a
                        // FileProvider declared for this app; the read grant lets the receiving
                        // app open the content URI.
                        Uri uri = FileProvider.getUriForFile(ActivityFolder.this, getApplicationContext().getPackageName() + ".provider", file);
                        myIntent.setDataAndType(uri, mimeType);
                        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(myIntent);
                    } catch (ActivityNotFoundException ex) {
                        Intent myIntent = new Intent(this, ViewTextActivity.class);
                        myIntent.putExtra("name", file.getName());
                        myIntent.putExtra("path",file.getAbsolutePath());
                        startActivity(myIntent);
                    }

                }


            } else {
                // Same view intent as above, used for all non-image files outside the
                // removable-card case.
                try {
                    Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);

                    String ext = Helper.fileExt(file.getAbsolutePath());

                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

                    Uri uri = FileProvider.getUriForFile(ActivityFolder.this, getApplicationContext().getPackageName() + ".provider", file);
                    myIntent.setDataAndType(uri, mimeType);
                    myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(myIntent);
                } catch (ActivityNotFoundException ex) {
                    Intent myIntent = new Intent(this, ViewTextActivity.class);
                    myIntent.putExtra("name", file.getName());
                    myIntent.putExtra("path",file.getAbsolutePath());
                    startActivity(myIntent);
                }
            }
        }
    }

    @Override
    public void onCheckBox(File file) {
        // Only directories react; for a plain file this callback does nothing.
        if (file.isDirectory()) {
            mTreeSteps++;
            String filePath = file.getAbsolutePath();

            fileList.clear();
            showFiles(filePath);
            // Entering any folder shows the up button, which the handler above hides again at a
            // folder named "0".
            backFolderButton.setVisibility(View.VISIBLE);



        }
    }

    @Override
    public void onSendFile(File file, AppCompatImageView folderImage, AppCompatImageView selectFolderImage) {
        // A new info object is built on each tap; contains and remove use equals, so the toggle
        // removes an entry only if P2PFileInfo's equals matches the earlier object for the same
        // path.
        P2PFileInfo f = new P2PFileInfo();
        f.name = file.getName();
        f.type = 0;
        f.size = new File(file.getPath()).length();


        f.path = file.getPath();

        // toggle the file in the selection
        if (Cache.selectedList.contains(f))
            Cache.selectedList.remove(f);
        else
            Cache.selectedList.add(f);
        mFilesAdapter.notifyDataSetChanged();
        // The label shows the selection count, for example "Select(3)" after three files are
        // added.
        selectButton.setText("Select(" + Cache.selectedList.size() + ")");

    }





    /**
     * The path label text is the only record of the current folder.
     */
    private String getCurrentPath() {
        return mPathView.getText().toString();
    }

    private String getPreviousPath() {
        String currentPath = getCurrentPath();
        String previousPath;

        // Cutting at the last separator yields the parent: "/storage/emulated/0/Music" becomes
        // "/storage/emulated/0".
        int index = currentPath.lastIndexOf(File.separator);
        if (index < 0) {
            // No separator at all means there is no parent, so the same folder is reloaded after
            // the snackbar.
            Helper.showSnackbar("Can't go anymore", mRecyclerView);
            // no parent left, stay on the current path
            previousPath = getCurrentPath();
        } else {
            previousPath = currentPath.substring(0, index);
        }
        return previousPath;
    }


    /**
     * Returns the text after the last dot, not a MIME type: "/a/photo.jpg" gives "jpg". With no
     * dot, lastIndexOf is -1 and the whole path comes back.
     */
    public static String getMimeType(String url) {
        String extension = url.substring(url.lastIndexOf(".") + 1, url.length());
        return extension;
    }


    /**
     * On Android M and above, the result starts as the SECONDARY_STORAGE variable and is replaced
     * by the root of the first removable external cache directory. If both give nothing, it falls
     * back to primary external storage, which is also the only answer below M.
     */
    public String pathSdcard() {
        String sdcardPath;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sdcardPath = System.getenv("SECONDARY_STORAGE");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                File[] cacheDirs = getExternalCacheDirs();
                for (File f : cacheDirs) {
                    // An entry is null while its volume is unmounted.
                    if (f != null && Environment.isExternalStorageRemovable(f)) {
                        // Keeps the part before the first "/Android", so
                        // "/storage/card/Android/data/pkg/cache" becomes "/storage/card".
                        sdcardPath = f.getPath().split("/Android")[0];
                        break;
                    }
                }
            }
            if (sdcardPath == null || sdcardPath.length() == 0) {
                sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return sdcardPath;

    }

    /**
     * String.compareTo is case-sensitive, so capitalised names come before lowercase ones.
     */
    public class SortFileName implements Comparator<File> {

        @Override
        public int compare(File f1, File f2) {
            return f1.getName().compareTo(f2.getName());
        }
    }

    public class SortFolder implements Comparator<File> {
        @Override
        public int compare(File file, File t1) {
            // Returns 0 for two folders or two files, so the stable sort keeps the earlier name
            // order within each group.
            return file.isDirectory() == t1.isDirectory() ? 0 : file.isDirectory() && !t1.isDirectory() ? -1 : 1;
        }
    }

    @Override
    public void onBackPressed() {
        if (mTreeSteps > 0) {

            // Cleared before reloading because showFiles appends.
            if (fileList.size() > 0) {
                fileList.clear();
                mFilesAdapter.notifyDataSetChanged();
            }

            String previousPath = getPreviousPath();
            mTreeSteps--;
            showFiles(previousPath);
        } else {
            // At the starting folder, a progress dialog stays up while the interstitial loads.
            // Load errors close the activity at once.
            progressDialog.setMessage("loading ads");
            progressDialog.show();
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    progressDialog.dismiss();
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    interstitialAd.show();
                    // The activity finishes right after show() is called, while the dialog is
                    // still up; onInterstitialDismissed also calls finish.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        finish();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Loading is asynchronous, and the listener callbacks above decide when the activity
            // ends.
            interstitialAd.loadAd();


        }
    }
}
