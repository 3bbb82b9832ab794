/*
 * Shows the plain files of one folder on external storage, the download folder when the launching
 * intent's "key" extra is 0 and the movies folder otherwise, and lets the user select files to
 * copy, move, delete, inspect or send. Tapping a row toggles the file in the static list
 * Cache.selectedList, which every action reads and which back, close, delete and a successful move
 * empty. setUpdate rereads the folder and installs a fresh DownloadAdapter, so it runs at start
 * and after anything that removes files. Copy and move open a folder browser dialog whose path
 * label holds the destination that showFiles writes and getCurrentPath reads. Banner and
 * interstitial ads load alongside.
 */
package requestpermission.com.filetransfer_manager.managerfile.filedownload;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.StorageUtil;
import requestpermission.com.filetransfer_manager.managerfile.filedownload.adapter.DownloadAdapter;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.managerfile.interfaces.OnClickItemInterFace;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.BaseFile;
import requestpermission.com.filetransfer_manager.managerfile.recentfile.OnSelectItemClickListener;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;
import requestpermission.com.filetransfer_manager.storagefile.FilesAdapter;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

/**
 * Rows of the main folder list report taps to onItemClick, while rows of the destination browser
 * in the copy and move dialogs report to onClick(File, View).
 */
public class ActivityDownload extends AppCompatActivity implements DownloadAdapter.OnItemClickListener, OnClickItemInterFace, FilesAdapter.OnFileItemListener {

    private static final String IVX = "abcdefghijklmnop";
    private static final String SECRET_KEY = "secret1234567890";
    private static final byte[] SALT = "0000111100001111".getBytes();
    AppCompatTextView infoButton;
    ProgressBar progressBar;

    private OnSelectItemClickListener clickListener;

    RecyclerView itemList;
    private boolean mCopy;
    private FilesAdapter mFilesAdapter;

    private InterstitialAd mInterstitialAd;

    private View mMovingLayout;
    /**
     * Destination folder taken when the user confirms a copy or move. Each selected file's parent
     * path is compared with it to skip files that are already there.
     */
    private String mMovingPath;
    private TextView mMovingText;
    /**
     * Path label inside the current copy or move dialog. Its text is the browser's current folder
     * and is what getCurrentPath returns, so it stays null until one of those dialogs has been
     * opened.
     */
    private TextView mPathView;
    /**
     * Browser list of the latest copy or move dialog. It is also the anchor view for snackbars
     * raised from those dialogs and from onClick(File, View).
     */
    private RecyclerView mRecyclerView;
    /**
     * Used for listing, copying, moving, deleting and sizing files. It is created first in
     * onCreate, before anything lists a folder.
     */
    private Storage mStorage;
    /**
     * Replaced on every setUpdate call, so the back button and onItemClick always work on
     * whichever adapter setUpdate built last.
     */
    DownloadAdapter downloadAdapter;
    RelativeLayout titleLayout;

    AppCompatTextView sizeText, titleText, cutButton, sendButton, copyButton, deleteButton;
    AppCompatImageView backButton;

    LinearLayout bottomLayout;

    private Toolbar toolbar;

    NativeExpressAdView bannerAdView;
    VideoController videoController;

    private String TAG = "TAG";
    /**
     * Plain files of the shown folder from the latest setUpdate. It is null until the first call.
     */
    List<File> fileList = null;
    /**
     * Incremented each time the user enters a folder in the destination browser.
     */
    private int mTreeSteps = 0;
    private boolean mInternal = false;

    private int keySdcard = 1;
    /**
     * True while nothing is selected, when the back button leaves the screen. False while files
     * are selected, when the same button clears the selection instead.
     */
    boolean selectMode = true;

    /**
     * Launching intent, kept so that listeners can reread the "key" extra when they restore the
     * folder title.
     */
    Intent receivedIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage must exist before setUpdate lists the folder further down this method.
        mStorage = new Storage(getApplicationContext());
        setContentView(R.layout.activity_download);
        progressBar = findViewById(R.id.progressBar);
        bannerAdView = findViewById(R.id.adViewDownload);

        // The interstitial starts loading here so that onItemClick can show it at the first tap if
        // it is ready by then.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.txtTitle);

        bottomLayout = findViewById(R.id.layoutBottom);

        cutButton = findViewById(R.id.btnCut);
        copyButton = findViewById(R.id.btnCopy);
        deleteButton = findViewById(R.id.btnDelete);
        sendButton = findViewById(R.id.btnSend);
        infoButton = findViewById(R.id.btnInfo);

        receivedIntent = getIntent();
        // A missing "key" extra reads as 0, which means Downloads. Any other value means Movies.
        // setUpdate, the back button, onItemClick and the delete repeat this same test, so they
        // must stay in step.
        int key = receivedIntent.getIntExtra("key", 0);

        if (key == 0) {
            titleText.setText(getResources().getString(R.string.filemanager_sidebar_menu_downloads));
        } else {
            titleText.setText("Movies");
        }

        titleLayout = findViewById(R.id.titleApk);

        sizeText = findViewById(R.id.txtSize);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selection the button leaves through onBackPressed, which also empties
                // the shared selection.
                if(selectMode){
                    onBackPressed();
                }else{
                    // In selection mode it acts as a close button. It restores the back icon and
                    // the folder title, empties Cache.selectedList and redraws the rows.
                    backButton.setImageResource(R.drawable.onback);
                    if (receivedIntent.getIntExtra("key", 0) == 0) {
                        titleText.setText(getResources().getString(R.string.filemanager_sidebar_menu_downloads));
                    } else {
                        titleText.setText("Movies");
                    }
                    selectMode = true;
                    Cache.selectedList.clear();
                    downloadAdapter.notifyDataSetChanged();
                }


            }
        });

        itemList = findViewById(R.id.lvItem);

        // setUpdate needs itemList, progressBar, sizeText and titleLayout, and onEventClickData
        // needs the action buttons. Both therefore run only after all the findViewById calls
        // above.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setUpdate();
        onEventClickData();
        adView();

    }

    /**
     * Loads the native express banner found in onCreate, configured so that its video starts with
     * sound on.
     */
    public void adView() {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        bannerAdView.setVideoOptions(videoOptions);

        videoController = bannerAdView.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                boolean vc = videoController.hasVideoContent();
            }

        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        bannerAdView.loadAd(adRequest);
    }

    /**
     * Reads the browser's folder back from its path label. It works only after showFiles has run
     * inside a copy or move dialog.
     */
    private String getCurrentPath() {
        return mPathView.getText().toString();
    }

    /**
     * Lists one folder in the destination browser and writes its path to the label. The sorts run
     * by name first and then folders first, and because Collections.sort is stable the second
     * keeps the name order within each group. For example b.txt, Apps and a.txt end as Apps,
     * a.txt, b.txt.
     */
    private void showFiles(String path) {
        mPathView.setText(path);
        List<File> files = mStorage.getFiles(path);

        Collections.sort(files, new SortFileName());
        Collections.sort(files, new SortFolder());

        // Names starting with a dot are dropped after sorting. The filtered list replaces the
        // browser adapter's data.
        List<File> list = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (!files.get(i).getName().startsWith(".")) {
                list.add(new File(files.get(i).getPath()));
            }
        }


        mFilesAdapter.setFiles(list);
        mFilesAdapter.notifyDataSetChanged();
    }

    /**
     * Runs for each view the activity inflates and tries to treat the given context as an
     * OnSelectItemClickListener. A context that does not implement it throws ClassCastException,
     * which is caught and printed, leaving clickListener unchanged.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        try {
            clickListener = (OnSelectItemClickListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateView(name, context, attrs);
    }


    /**
     * Shows the progress bar, builds one AppFile per plain file of the chosen folder, and sums
     * their lengths for the size line. It then installs a new adapter and hides the progress bar
     * again.
     */
    private void setUpdate() {
        ArrayList<Object> values = new ArrayList<>();
        progressBar.setVisibility(View.VISIBLE);
        // Rebuilds the list and a new adapter from disk on every call. Deleting and moving rely on
        // this to drop removed files from the screen.
        if (getIntent().getIntExtra("key", 0) == 0) {
            // The path is the external storage root plus "/download", and only that folder's
            // direct children are read.
            fileList = getListFiles(new java.io.File(Environment.getExternalStorageDirectory().toString() + "/download"));
        } else {
            fileList = getListFiles(new java.io.File(Environment.getExternalStorageDirectory().toString() + "/movies"));
        }



        // Running total in bytes. For example, files of 1,000 and 2,048 bytes give 3,048, which
        // StorageUtil.convertStorage formats for the "Total size" label.
        long totalBytes = 0;

        for (int i = 0; i < fileList.size(); i++) {
            AppFile file = new AppFile();
            File f = new File(fileList.get(i).getPath());
            file.setFilePath(f.getPath());
            file.setFileName(f.getName());
            values.add(file);

            File curFile = new File(f.getPath());
            totalBytes = totalBytes + curFile.length();


        }


        itemList.setLayoutManager(new LinearLayoutManager(this));
        // Each call builds a new adapter. Check boxes stay visible through setHideCheckBox(false)
        // below, and taps come back to onItemClick.
        downloadAdapter = new DownloadAdapter(this);
        downloadAdapter.setpCheck(true);
        downloadAdapter.setOnItemClickListener(this);


        sizeText.setText("Total size: " + StorageUtil.convertStorage(totalBytes));

        downloadAdapter.setList(values);
        downloadAdapter.setHideCheckBox(false);
        itemList.setAdapter(downloadAdapter);
        itemList.setHasFixedSize(true);
        itemList.setFocusable(false);
        downloadAdapter.notifyDataSetChanged();
        titleLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);


        // The fall-down row animation is attached to the list after the adapter has been set.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        itemList.setLayoutAnimation(controller);

    }

    /**
     * Returns the plain files directly inside parentDir and skips subfolders. listFiles returns
     * null when the folder does not exist or cannot be read. That case yields an empty list, so a
     * missing folder shows zero files and a total of 0 bytes.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        java.io.File[] files = parentDir.listFiles();
        if (files != null) {
            for (java.io.File file : files) {
                if (!file.isDirectory()) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }


    @Override
    public void OnClickItem(View v, int position) {

    }




    /**
     * Toggles the tapped file in the shared selection and switches the title bar between selection
     * mode and browsing mode.
     */
    @Override
    public void onItemClick(View v, int position) {


        // The "DownloadNav" preference defaults to true, so the interstitial is tried only on the
        // first tap ever and the flag is stored as false right after. If the ad has loaded it
        // shows at once; otherwise the listener shows it when loading finishes.
        if (PrefUtil.getBoolean(this, "DownloadNav", true)) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }
            });

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            PrefUtil.putBoolean(this, "DownloadNav", false);
        }

        // A new P2PFileInfo is built on every tap, with type 0 and the file's current size read
        // from disk. Whether the contains and remove calls below match an earlier entry for the
        // same file depends on how P2PFileInfo defines equality.
        BaseFile model = (BaseFile) downloadAdapter.getItem(position);
        P2PFileInfo fileInfo = new P2PFileInfo();
        fileInfo.name = model.getFileName();
        fileInfo.type = 0;
        fileInfo.size = new File(model.getFilePath()).length();
        fileInfo.path = model.getFilePath();

        if (Cache.selectedList.contains(fileInfo)) {
            Cache.selectedList.remove(fileInfo);

        } else {
            Cache.selectedList.add(fileInfo);

        }

        // For example, with two files selected the title reads "2 File(s) selected", the action
        // bar appears and the back icon becomes a close icon. Deselecting the last file hides the
        // bar and restores the folder title.
        if (Cache.selectedList.size() > 0){
            bottomLayout.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.close);
            titleText.setText(Cache.selectedList.size() + " File(s) selected");
            selectMode = false;
        }else if(Cache.selectedList.size() <= 0){
            bottomLayout.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.onback);
            if (receivedIntent.getIntExtra("key", 0) == 0) {
                titleText.setText(getResources().getString(R.string.filemanager_sidebar_menu_downloads));
            } else {
                titleText.setText("Movies");
            }
            selectMode = true;
        }



        downloadAdapter.notifyDataSetChanged();
    }


    /**
     * Called by the destination browser's adapter. A folder is entered by listing it, which also
     * moves the dialog's destination. A file is opened through ACTION_VIEW with a content URI from
     * the FileProvider whose authority is the package name plus ".provider", and the viewer is
     * granted read access to it.
     */
    @Override
    public void onClick(File file, View v) {

        if (file.isDirectory()) {
            mTreeSteps++;
            showFiles(file.getAbsolutePath());
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The MIME type comes from the file's extension and is null when that extension is
                // unknown.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(file.getAbsolutePath()));

                Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);

                intent.setDataAndType(uri, mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                // When no app can view the file, a file over 500 KB gets a snackbar. A smaller one
                // opens as text in ViewTextActivity, which receives the file's name and absolute
                // path as extras.
                if (mStorage.getSize(file, SizeUnit.KB) > 500.0) {
                    Helper.showSnackbar("The file is too big for preview", mRecyclerView);
                } else {
                    Intent intent = new Intent(this, ViewTextActivity.class);
                    intent.putExtra("name", file.getName());
                    intent.putExtra("path", file.getAbsolutePath());
                    startActivity(intent);
                }
            }
        }


    }

    @Override
    public void onCheckBox(File file) {

    }

    /**
     * Orders folders before files and treats any two items of the same kind as equal. It therefore
     * only splits the list in two and relies on a stable sort to keep the earlier name order
     * inside each group.
     */
    public class SortFolder implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            if (f1.isDirectory() == f2.isDirectory()) {
                return 0;
            } else if (f1.isDirectory() && !f2.isDirectory()) {
                return -1;
            } else {
                return 1;
            }

        }
    }

    /**
     * Compares names with String.compareTo, which orders by character code and is case sensitive.
     * Every uppercase ASCII letter sorts before every lowercase one, so "Zip" comes before "apk".
     */
    public class SortFileName implements Comparator<File> {


        @Override
        public int compare(File f1, File f2) {
            return f1.getName().compareTo(f2.getName());
        }
    }

    /**
     * The selection is static and outlives this screen, so it is emptied on the way out.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Cache.selectedList.clear();



    }


    /**
     * Wires the five action buttons. Each one does nothing while the selection is empty.
     */
    private void onEventClickData() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Cache.selectedList.size() > 0) {
                    // The copy dialog overwrites the browser fields mRecyclerView, mPathView and
                    // mFilesAdapter left by any earlier dialog. It opens at the external storage
                    // root.
                    View layout = getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDownload.this);
                    mRecyclerView = layout.findViewById(R.id.recycler);
                    mPathView = layout.findViewById(R.id.path);

                    AppCompatButton buttonPass = layout.findViewById(R.id.btnPass);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityDownload.this);
                    mRecyclerView.setLayoutManager(layoutManager);

                    mFilesAdapter = new FilesAdapter(getApplicationContext(), 0);
                    mFilesAdapter.setListener(ActivityDownload.this);

                    mRecyclerView.setAdapter(mFilesAdapter);

                    showFiles(mStorage.getExternalStorageDirectory());


                    builder.setView(layout);
                    Dialog dialog = new Dialog(ActivityDownload.this, R.style.CustomDialog);

                    final AlertDialog alertDialog = builder.create();


                    buttonPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMovingPath = getCurrentPath();


                            // Each selected file is copied into the browsed folder with "copy" put
                            // before its name. For example, /sdcard/Download/a.pdf copied while
                            // browsing /sdcard/Documents becomes /sdcard/Documents/copya.pdf. A
                            // file whose parent equals the browsed path is skipped with a message.
                            for (int i = 0; i < Cache.selectedList.size(); i++) {
                                Log.d("TAG  ", "onClick: " + Cache.selectedList.get(i).path);

                                String target = Cache.selectedList.get(i).path;
                                String newPath = getCurrentPath() + File.separator + "copy" + Cache.selectedList.get(i).name;


                                if (!mMovingPath.equals(new File(target).getParent())) {
                                    mStorage.copy(target, newPath);

                                    Helper.showSnackbar("Copied", mRecyclerView);
                                    // The browser is relisted after each copy so the new file
                                    // shows. The selection and the main list stay as they are,
                                    // because the originals remain in place.
                                    showFiles(getCurrentPath());
                                } else {
                                    Helper.showSnackbar("The file is already here", mRecyclerView);
                                }
                            }


                        }
                    });

                    AppCompatButton buttonCancel = layout.findViewById(R.id.btnCancel);

                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();

                }


            }
        });
        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Cache.selectedList.size() > 0) {
                    // Builds the same destination browser dialog as copy, again starting at the
                    // external storage root.
                    View layout = getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDownload.this);
                    mRecyclerView = layout.findViewById(R.id.recycler);
                    mPathView = layout.findViewById(R.id.path);

                    AppCompatButton buttonPass = layout.findViewById(R.id.btnPass);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityDownload.this);
                    mRecyclerView.setLayoutManager(layoutManager);

                    mFilesAdapter = new FilesAdapter(getApplicationContext(), 0);
                    mFilesAdapter.setListener(ActivityDownload.this);

                    mRecyclerView.setAdapter(mFilesAdapter);

                    showFiles(mStorage.getExternalStorageDirectory());




                    builder.setView(layout);
                    Dialog dialog = new Dialog(ActivityDownload.this, R.style.CustomDialog);

                    final AlertDialog alertDialog = builder.create();


                    buttonPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMovingPath = getCurrentPath();
                            // Set when at least one file actually leaves its folder. It decides
                            // whether the screen is reset after the loop.
                            boolean moved = false;


                            for (int i = 0; i < Cache.selectedList.size(); i++) {
                                Log.d("TAG  ", "onClick: " + Cache.selectedList.get(i).path);

                                String target = Cache.selectedList.get(i).path;
                                // A move keeps the file's name.
                                String newPath = getCurrentPath() + File.separator + Cache.selectedList.get(i).name;


                                if (!mMovingPath.equals(new File(target).getParent())) {
                                    mStorage.move(target, newPath);

                                    Helper.showSnackbar("Moved", mRecyclerView);
                                    showFiles(getCurrentPath());
                                    moved = true;
                                } else {
                                    Helper.showSnackbar("The file is already here", mRecyclerView);
                                }
                            }
                            // After a move the selection is cleared and the folder reloaded, as
                            // delete does. When every file was already here, the selection stays.
                            if (moved) {
                                Cache.selectedList.clear();
                                bottomLayout.setVisibility(View.GONE);
                                backButton.setImageResource(R.drawable.onback);
                                titleText.setText(receivedIntent.getIntExtra("key", 0) == 0 ? getResources().getString(R.string.filemanager_sidebar_menu_downloads) : "Movies");
                                selectMode = true;
                                setUpdate();
                            }

                        }
                    });

                    AppCompatButton buttonCancel = layout.findViewById(R.id.btnCancel);

                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.show();

                }


            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Cache.selectedList.size() > 0) {

                    // Confirmation dialog; only its delete button removes files, and cancel just
                    // closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDownload.this);
                    View view = getLayoutInflater().inflate(R.layout.dialog_delete, null);


                    builder.setView(view);

                    final AlertDialog dialog = builder.create();

                    dialog.setMessage("Are you sure to delete the selected item?");


                    View nativeAdContainer = view.findViewById(R.id.native_ad_container);
                    AppCompatButton button = view.findViewById(R.id.btnDelete);
                    AppCompatButton btnCancel = view.findViewById(R.id.btnCancel);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes every selected path through Storage. It then empties the
                            // selection and fileList before setUpdate rereads the folder, so the
                            // list shows only what remains on disk.
                            for (int i = 0; i < Cache.selectedList.size(); i++) {
                                P2PFileInfo model = Cache.selectedList.get(i);
                                File file = new File(model.path);
                                mStorage.deleteFile(model.path);
                            }

                            Cache.selectedList.clear();

                            if (fileList != null) {
                                fileList.clear();
                            }

                            bottomLayout.setVisibility(View.GONE);
                            backButton.setImageResource(R.drawable.onback);
                            titleText.setText(receivedIntent.getIntExtra("key", 0) == 0 ? getResources().getString(R.string.filemanager_sidebar_menu_downloads) : "Movies");
                            selectMode = true;
                            setUpdate();

                            dialog.cancel();
                            // The snackbar is anchored to the main list, because the dialog has
                            // just been closed.
                            Snackbar.make(itemList, "Done", Snackbar.LENGTH_LONG).show();


                        }
                    });

                    dialog.show();
                }


            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Cache.selectedList.size() > 0) {

                    // Shows details for the first selected file only, at index 0, whatever the
                    // size of the selection.
                    View infoView = getLayoutInflater().inflate(R.layout.itemdialogmessage, null);
                    AlertDialog.Builder build = new AlertDialog.Builder(ActivityDownload.this);

                    AppCompatTextView fileName = infoView.findViewById(R.id.txtName);
                    View fileImage = infoView.findViewById(R.id.ivPhoto);
                    AppCompatTextView path = infoView.findViewById(R.id.txtPath);
                    AppCompatTextView size = infoView.findViewById(R.id.txtSize);
                    AppCompatTextView modified = infoView.findViewById(R.id.txtModifiled);
                    AppCompatTextView copy = infoView.findViewById(R.id.btnCopy);
                    AppCompatTextView cancelButton = infoView.findViewById(R.id.btnCancel);
                    AppCompatTextView openfile = infoView.findViewById(R.id.btnOpenfile);


                    File file = new File(Cache.selectedList.get(0).path);


                    fileName.setText("" + Cache.selectedList.get(0).name);
                    path.setText("" + Cache.selectedList.get(0).path);
                    // The date uses month-day-year with 24-hour time. For a file that no longer
                    // exists, lastModified and length return 0, so it shows the epoch date and a
                    // size of zero.
                    modified.setText("" + new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(file.lastModified()));
                    size.setText(DeviceUtils.convertByte(file.length()));
                    build.setView(infoView);
                    Dialog dialog = new Dialog(ActivityDownload.this, R.style.CustomDialog);

                    final AlertDialog alertDialog = build.create();

                    copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Puts the displayed path on the clipboard through PrefUtil and then
                            // closes the dialog.
                            PrefUtil.setClipboard(ActivityDownload.this, path.getText().toString());
                            alertDialog.dismiss();
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    openfile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();

                        }
                    });

                    alertDialog.show();



                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SendActivity gets no extras. The chosen files stay in the static
                // Cache.selectedList, which this screen empties only on back, close, delete or a
                // successful move.
                if (Cache.selectedList.size() > 0) {
                    Intent intent = new Intent(ActivityDownload.this, SendActivity.class);
                    startActivity(intent);
                }


            }
        });
    }

}
