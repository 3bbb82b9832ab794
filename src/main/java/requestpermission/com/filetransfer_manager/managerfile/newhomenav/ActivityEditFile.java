/*
 * Shows the device's files of one kind (images, videos, music, APKs, PDFs, documents, archives or
 * text), chosen by the "ITEM" extra, and lets the user select them and then copy, move, delete,
 * describe or send the selection. loadItems builds the matching adapter. For every kind but images
 * it also asks for storage permission and starts AppFileScannerService. Scan results come back as
 * a "file_search_complete" broadcast; the receiver merges them into the shared set, which drops
 * duplicates, and copies the set into list, which the adapter shows. Each tap adds or removes a
 * P2PFileInfo in the static Cache.selectedList, and that selection drives the bottom bar and every
 * action button. Copy and cut open a folder browser dialog whose path label holds the destination,
 * while move and delete clear the selection and call loadItems again.
 */
package requestpermission.com.filetransfer_manager.managerfile.newhomenav;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.ApkGridAdapter;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.AppFileScannerService;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.BaseHeaderAdapter2;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.FileExtSearchService;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.FileUtils;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.ImageGridHeaderAdapter;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.MusicAdapter;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.StickyHeaderGridLayoutManager;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.TxtAdapter;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.VideoAdapter;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;
import requestpermission.com.filetransfer_manager.storagefile.FilesAdapter;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

/**
 * Passed as the click listener to each list adapter it builds, so every kind of row reports taps
 * to the single onItemClick; it also listens to the FilesAdapter in the copy and cut folder
 * browser.
 */
public class ActivityEditFile extends AppCompatActivity implements ApkGridAdapter.OnItemClickListener, ImageGridHeaderAdapter.OnItemClickListener, MusicAdapter.OnItemClickListener, TxtAdapter.OnItemClickListener, VideoAdapter.OnItemClickListener, FilesAdapter.OnFileItemListener {

    AppCompatTextView titleText, cutButton, copyButton, deleteButton, sendButton, nextButton, infoButton;
    AppCompatImageView backButton;
    /**
     * Replaced by each initAdapter method; the receiver, onItemClick and the delete handler all
     * act on whichever adapter loadItems built last, and it stays null until loadItems sees a
     * known type.
     */
    private BaseHeaderAdapter2 itemAdapter;
    private static final int MAX_FADE_LENGTH = 400;
    private ProgressBar proLoading;
    private RecyclerView recyclerViewItem;
    private static final int STORAGE_REQUEST_CODE = 1;
    private static final int RC_CAMERA = 124;
    /**
     * Set by runAppFileScannerService from the string array for the current itemType and passed to
     * the scanner as the extensions to look for.
     */
    private String[] fileExts;
    private  String itemType;
    /**
     * Rows the adapter shows; the receiver fills it with path strings copied out of set, and the
     * image setup replaces it with what FileUtils.gettAllImages returns.
     */
    private List list = new ArrayList();
    private Activity activity;
    /**
     * Gathers found paths across broadcasts so that each path is kept once; for videos it starts
     * from FileUtils.gettAllVideos, so scan results are merged into that set.
     */
    private Set set = new HashSet<>();
    /**
     * Empty-state view: the receiver shows it when the merged list is empty and hides it
     * otherwise.
     */
    private RelativeLayout rlValue;
    LinearLayout bottomLayout;
    /**
     * Loaded once in onCreate and shown from onItemClick on the first selection only.
     */
    private InterstitialAd mInterstitialAd;
    private boolean mEnableTop = true;
    private boolean mEnableLeft =false;
    private boolean mEnableBottom = true;
    private boolean mEnableRight = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editfile);
        // progressDialog and storage are created before anything else because onBackPressed and
        // the copy and cut dialogs use them.
        progressDialog = new ProgressDialog(this);
        storage = new Storage(getApplicationContext());
        bottomLayout = findViewById(R.id.layoutBottom);
        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.txtTitle);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cutButton = findViewById(R.id.btnCut);
        copyButton = findViewById(R.id.btnCopy);
        deleteButton = findViewById(R.id.btnDelete);
        sendButton = findViewById(R.id.btnSend);
        infoButton = findViewById(R.id.btnInfo);

        // Loading starts at creation so the ad may already be ready by the first item tap in
        // onItemClick.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        rlValue = findViewById(R.id.rlValue);
        nextButton = findViewById(R.id.btnNext);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        nextButton.setVisibility(View.GONE);
        // activity must be set before loadItems, since the video and image setups pass it to
        // FileUtils; every view lookup also comes first because loadItems sets the title and the
        // adapters use the recycler and the progress bar.
        activity = this;
        proLoading = findViewById(R.id.pro_loading);
        recyclerViewItem = findViewById(R.id.recycler_view);
        loadItems();
        // Wires the action buttons once; each handler reads Cache.selectedList at click time, so
        // loadItems can run again without rewiring.
        eventClickData();
    }

    private void searchFile() {
        // On API 23 and up the scan does not start here: the answer to the request arrives in
        // onRequestPermissionsResult, which starts it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            this.requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                    , STORAGE_REQUEST_CODE);
        } else {
            /* Below API 23 the permission is granted at install time, so scan right away */
            runAppFileScannerService();
        }
    }

    private void initAdapterPDF() {
        // The four TxtAdapter setups differ only in the int passed (PDF 0, DOC 1, ZIP 2, TXT 3)
        // and in their animations; the list stays empty until the scan broadcast arrives.
        itemAdapter = new TxtAdapter(this, this, 0);
        // 1 is passed here and for the other list kinds; 3 is passed for the image and APK grids.
        StickyHeaderGridLayoutManager lm = new StickyHeaderGridLayoutManager(1);
        lm.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        recyclerViewItem.setLayoutManager(lm);
        recyclerViewItem.setAdapter(itemAdapter);
        // Rows fall into place using the layout animation from the anim resource the first time
        // the list lays out.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        recyclerViewItem.setLayoutAnimation(animation);
    }

    private void initAdapterDOCUMENT() {
        itemAdapter = new TxtAdapter(this, this, 1);
        StickyHeaderGridLayoutManager lm = new StickyHeaderGridLayoutManager(1);
        lm.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        recyclerViewItem.setLayoutManager(lm);
        recyclerViewItem.setAdapter(itemAdapter);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        recyclerViewItem.setLayoutAnimation(animation);
    }

    private void initAdapterZIP() {
        itemAdapter = new TxtAdapter(this, this, 2);
        StickyHeaderGridLayoutManager lm = new StickyHeaderGridLayoutManager(1);
        lm.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        // Removals end at once: dispatchRemoveFinished marks the holder done, and returning false
        // tells the animator that no remove animation is pending.
        recyclerViewItem.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateRemove(RecyclerView.ViewHolder holder) {
                dispatchRemoveFinished(holder);
                return false;
            }
        });        recyclerViewItem.setLayoutManager(lm);
        recyclerViewItem.setAdapter(itemAdapter);
    }

    private void initAdapterTXT() {
        itemAdapter = new TxtAdapter(this, this, 3);
        StickyHeaderGridLayoutManager lm = new StickyHeaderGridLayoutManager(1);
        lm.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        recyclerViewItem.setLayoutManager(lm);
        recyclerViewItem.setAdapter(itemAdapter);    }

    private void initAdapterMUSIC() {
        itemAdapter =new MusicAdapter(this,this);
        StickyHeaderGridLayoutManager lm = new StickyHeaderGridLayoutManager(1);
        lm.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        recyclerViewItem.setLayoutManager(lm);
        recyclerViewItem.setAdapter(itemAdapter);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        recyclerViewItem.setLayoutAnimation(animation);
    }

    private void initAdapterVIDEO() {
        // The set is seeded with the videos FileUtils already knows, so the receiver adds scan
        // hits to these rather than starting empty.
        set = FileUtils.gettAllVideos(activity);
        itemAdapter = new VideoAdapter(this, this);
        StickyHeaderGridLayoutManager lm = new StickyHeaderGridLayoutManager(1);
        lm.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        recyclerViewItem.setLayoutManager(lm);
        recyclerViewItem.setAdapter(itemAdapter);
    }

    private void initAdapterIMAGE() {
        // Images are not scanned: the list is filled right away from FileUtils, which is why the
        // progress bar is hidden here and not by the receiver.
        list = FileUtils.gettAllImages(activity);
        itemAdapter = new ImageGridHeaderAdapter(this, this);
        itemAdapter.setDatas(list);
        StickyHeaderGridLayoutManager lm = new StickyHeaderGridLayoutManager(3);
        lm.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        recyclerViewItem.setLayoutManager(lm);
        recyclerViewItem.setAdapter(itemAdapter);
        proLoading.setVisibility(View.GONE);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        recyclerViewItem.setLayoutAnimation(animation);
    }

    private void initAdapterAPK() {
        // Built with the application context, while every other adapter gets the activity.
        itemAdapter = new ApkGridAdapter(getApplicationContext(), this);
        StickyHeaderGridLayoutManager lm = new StickyHeaderGridLayoutManager(3);
        lm.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        recyclerViewItem.setLayoutManager(lm);
        recyclerViewItem.setAdapter(itemAdapter);
    }

    /**
     * Requires itemType to be set by loadItems, since equals on a null itemType throws. For any
     * type not listed here, fileExts keeps its previous value.
     */
    private void runAppFileScannerService() {
        // The scan covers the Download folder and the external storage root; if a file reaches the
        // receiver from both roots, the set keeps one copy.
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String searchRootDir = Environment.getExternalStorageDirectory().getAbsolutePath();

        if (itemType.equals("APK")) {
            fileExts = getResources().getStringArray(R.array.file_exts_apk);
        } else if (itemType.equals("VIDEO")) {
            fileExts = getResources().getStringArray(R.array.file_exts_video);
        } else if (itemType.equals("MUSIC")) {
            fileExts = getResources().getStringArray(R.array.file_exts_music);
        } else if (itemType.equals("PDF")) {
            fileExts = getResources().getStringArray(R.array.file_exts_doccument_pdf);
        } else if (itemType.equals("DOC")) {
            fileExts = getResources().getStringArray(R.array.file_exts_doccument_doc);
        } else if (itemType.equals("ZIP")) {
            fileExts = getResources().getStringArray(R.array.file_exts_doccument_zip);
        } else if (itemType.equals("TXT")) {
            fileExts = getResources().getStringArray(R.array.file_exts_doccument_txt);
        }
        String[] roots = new String[]{downloadPath , searchRootDir };
        // The extension array, the two roots and the two fixed flags are packed by the service's
        // own helper, and the search runs in the started service rather than on this screen.
        Bundle extras = AppFileScannerService.newBundle(fileExts, roots, 1, true);
        Intent intent = new Intent(this, AppFileScannerService.class);
        intent.putExtras(extras);
        startService(intent);
    }

    /**
     * Orders directories before files and treats two entries of the same kind as equal: (dir,
     * file) gives -1, (file, dir) gives 1, and (dir, dir) or (file, file) gives 0.
     */
    public class SortFolder implements Comparator<File> {

        public int compare(File lhs, File rhs) {
            if (rhs.isDirectory() == lhs.isDirectory()) return 0;
            else if (lhs.isDirectory() && rhs.isDirectory() == false) return -1;
            else return 1;
        }
    }

    /**
     * Uses String.compareTo, so the order is case-sensitive and follows code points: "Zebra" sorts
     * before "apple".
     */
    public class SortFileName implements Comparator<File> {

        public int compare(File lhs, File rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }
    }

    /**
     * Created once per activity and re-registered on every resume; it writes the shared set and
     * list and hands list to whichever adapter is current.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("file_search_complete")) {
                Log.d("sendBroadCast", "getAction");
                final String[] searchResults = intent.getStringArrayExtra("results_array");
                // A null or empty result adds nothing, but the list is still rebuilt from the set
                // below, so the empty view and progress bar still update.
                if (searchResults != null && searchResults.length > 0) {
                    for (int i = 0; i < searchResults.length; i++) {
                        final String path = searchResults[i];
/* Collect each found path in the set to drop duplicates */
                        set.add(path);

                    }
                }
                // The list the adapter shows becomes every path gathered so far in the set, so a
                // repeated broadcast lists no path twice.
                list.clear();
                for (Object item : set) {
                    list.add(item);
                }
                if(list.size() > 0){
                    rlValue.setVisibility(View.GONE);
                } else {
                    rlValue.setVisibility(View.VISIBLE);
                }
                // The same list object is handed over each time; the progress bar shown during the
                // search is hidden once any broadcast has been handled.
                itemAdapter.setDatas(list);
                proLoading.setVisibility(View.GONE);
            }

        }
    };

    @Override
    protected void onResume() {
        // The receiver is registered only between onResume and onPause, so a search that finishes
        // while the screen is paused is not delivered here and the list keeps its old contents.
        super.onResume();
/* Register file search broadcast receiver */
        final IntentFilter filter = FileExtSearchService.newReceiverIntentFilter();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
/* Unregister file search broadcast receiver */
        unregisterReceiver(receiver);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions
            , @NonNull final int[] grantResults) {
        // EasyPermissions gets the result first; the scan then starts whatever grantResults holds.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        runAppFileScannerService();
    }

    /**
     * Builds the adapter for the type in the "ITEM" extra and, for every type but IMAGE, starts
     * the file search. With no extras, or an unknown type, nothing is set up and itemAdapter stays
     * null. The delete and move handlers call this again to reload the list.
     */
    public void loadItems() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without "ITEM" defaults to IMAGE, while an unknown value matches no branch
            // and sets nothing up.
            itemType = bundle.getString("ITEM", "IMAGE");
            if (itemType.equals("APK")) {
                initAdapterAPK();
                searchFile();
                titleText.setText("Apk");
            } else if (itemType.equals("IMAGE")) {
                initAdapterIMAGE();
                titleText.setText("Images");
            } else if (itemType.equals("VIDEO")) {
                initAdapterVIDEO();
                searchFile();
                titleText.setText("Videos");
            } else if (itemType.equals("MUSIC")) {
                initAdapterMUSIC();
                searchFile();
                titleText.setText("Musics");
            } else if (itemType.equals("TXT")) {
                initAdapterTXT();
                searchFile();
                titleText.setText("Text");
            } else if (itemType.equals("PDF")) {
                initAdapterPDF();
                searchFile();
                titleText.setText("PDF");
            } else if (itemType.equals("ZIP")) {
                initAdapterZIP();
                searchFile();
                titleText.setText("Zip");
            } else if (itemType.equals("DOC")) {
                initAdapterDOCUMENT();
                searchFile();
                titleText.setText("Document");
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, String title, String path) {
        // The flag defaults to true and is written false right after, so the ad block runs on the
        // first selection only and later taps skip it.
        if (PrefUtil.getBoolean(ActivityEditFile.this, "editfile", true)) {
            // Covers both timings: if the ad is still loading it shows once loaded, and if it has
            // already loaded it shows now.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }
            });
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

            PrefUtil.putBoolean(ActivityEditFile.this, "editfile", false);
        }
        // type is always 1 and size is read from disk on each tap; File.length gives 0 for a path
        // that no longer exists.
        P2PFileInfo file = new P2PFileInfo();
        file.name = title;
        file.type = 1;
        file.size = new File(path).length();
        file.path = path;

        // Toggle: whether a second tap on the same row removes the entry depends on P2PFileInfo
        // equality matching the fresh object built above.
        if (Cache.selectedList.contains(file)) {
            Cache.selectedList.remove(file);
        } else {
            Cache.selectedList.add(file);
        }
        // The whole adapter is refreshed so every row redraws against the new selection.
        this.itemAdapter.notifyDataSetChanged();

        // For example, three selected files show the bottom bar and the text "3 File(s) selected";
        // the else branch is reached only when the count is zero.
        if (Cache.selectedList.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setText(Cache.selectedList.size() + " File(s) selected");

        } else if (Cache.selectedList.size() <= 0) {
            bottomLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * A new ad object is built on every back press; only the one loaded under keyEdit 0 can show.
     */
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    ProgressDialog progressDialog = null;

    @Override
    public void onBackPressed() {
        // The shared selection is emptied on every back press, including when the ad path delays
        // finishing.
        Cache.selectedList.clear();
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(ActivityEditFile.this, "YOUR_PLACEMENT_ID");
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                finish();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // finish() here runs only while the loading dialog is showing, right after the ad
                // is shown; otherwise the dismissal callback closes the screen later.
                facebookInterstitialAd.show();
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

        // keyEdit 0 means the ad has not been tried yet; it is set to 1 straight away, so every
        // later back press leaves at once through super.
        if(PrefUtil.getInt(ActivityEditFile.this,"keyEdit",0) == 0) {
            facebookInterstitialAd.loadAd();
            progressDialog.setMessage("loading ads");
            progressDialog.show();
            PrefUtil.putInt(ActivityEditFile.this, "keyEdit", 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The text of this label is the folder browser's current path; it is set by the copy and cut
     * dialogs before any browser method uses it.
     */
    private TextView mPathView;
    private Storage storage;
    /**
     * These browser fields are replaced each time a copy or cut dialog opens, so they always refer
     * to the latest dialog.
     */
    private FilesAdapter mFilesAdapter;
    private RecyclerView mRecyclerView;
    private String mMovingPath;

    @Override
    public void onClick(File file, View view) {
        if (file.isDirectory()) {
            showFiles(file.getAbsolutePath());
        }
    }

    @Override
    public void onCheckBox(File file) {

    }

    /**
     * Reads the folder from the path label, so the result is valid only after a copy or cut dialog
     * has called showFiles.
     */
    private String getCurrentPath() {
        return mPathView.getText().toString();
    }

    private void showFiles(String path) {
        // The label is set first, so getCurrentPath reports the folder being shown.
        mPathView.setText(path);
        List<File> files = storage.getFiles(path);
        // Collections.sort is stable, so sorting by name and then by kind leaves folders first
        // with each group in name order: [b.txt, Z, a.txt, A], where A and Z are folders, becomes
        // [A, Z, a.txt, b.txt].
        Collections.sort(files, new SortFileName());
        Collections.sort(files, new SortFolder());
        List<File> list = new ArrayList<File>();
        for (int i = 0; i < files.size(); i++) {
            // Names starting with a dot, such as .thumbnails, are left out of the browser.
            if (!files.get(i).getName().startsWith(".")) {
                list.add(new File(files.get(i).getPath()));
            }
        }
        // The adapter gets a fresh list built from the sorted files, with hidden entries removed.
        mFilesAdapter.setFiles(list);
        mFilesAdapter.notifyDataSetChanged();
    }

    public void eventClickData() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens with an empty selection; the same check guards cut, delete, info
                // and send.
                if (Cache.selectedList.size() > 0) {
                    LayoutInflater inflater = getLayoutInflater();
                    final View layoutDialog = inflater.inflate(R.layout.dialog_layout_content, null);
                    final AlertDialog.Builder builderCopy = new AlertDialog.Builder(ActivityEditFile.this);
                    // Kept in fields so that showFiles and getCurrentPath, which onClick(File)
                    // also drives, can reach this dialog's browser.
                    mRecyclerView = layoutDialog.findViewById(R.id.recycler);
                    mPathView = layoutDialog.findViewById(R.id.path);
                    final AppCompatButton btnPass = layoutDialog.findViewById(R.id.btnPass);
                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityEditFile.this);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    mFilesAdapter = new FilesAdapter(ActivityEditFile.this.getApplicationContext(), 0);
                    mFilesAdapter.setListener(ActivityEditFile.this);
                    mRecyclerView.setAdapter(mFilesAdapter);
                    // Browsing starts at the external storage root.
                    showFiles(storage.getExternalStorageDirectory());
                    builderCopy.setView(layoutDialog);
                    new Dialog(ActivityEditFile.this, R.style.CustomDialog);
                    final Dialog dialogCopy = builderCopy.create();
                    btnPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The destination is whatever folder the browser shows when the button
                            // is pressed.
                            mMovingPath = getCurrentPath();
                            for (int i = 0; i < Cache.selectedList.size(); i++) {
                                Log.d("TAG  ", "onClick: " + Cache.selectedList.get(i).path);
                                String oldPath = Cache.selectedList.get(i).path;
                                // Copies get a "copy" prefix with no separator: song.mp3 copied
                                // into /storage/emulated/0/Music becomes
                                // /storage/emulated/0/Music/copysong.mp3.
                                String newPath = getCurrentPath() + File.separator + "copy" + Cache.selectedList.get(i).name;
                                // A file whose parent folder string equals the destination is
                                // skipped with a message; the others are copied one by one.
                                if (!mMovingPath.equals(new File(oldPath).getParent())) {
                                    storage.copy(oldPath, newPath);
                                    Helper.showSnackbar("Copied", mRecyclerView);
                                    // The browser is reloaded after each copy so the new file
                                    // shows up; the selection and the main list are left as they
                                    // are.
                                    showFiles(getCurrentPath());
                                } else {
                                    Helper.showSnackbar("The file is already here", mRecyclerView);
                                }
                            }
                        }
                    });

                    layoutDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing leaves the selection intact, so the user can pick another
                            // action.
                            dialogCopy.dismiss();
                        }
                    });
                    dialogCopy.show();
                }

            }
        });

        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Cache.selectedList.size() > 0) {
                    LayoutInflater inflater = getLayoutInflater();
                    final View layoutDialog = inflater.inflate(R.layout.dialog_layout_content, null);
                    final AlertDialog.Builder builderMove = new AlertDialog.Builder(ActivityEditFile.this);
                    mRecyclerView = layoutDialog.findViewById(R.id.recycler);
                    mPathView = layoutDialog.findViewById(R.id.path);
                    final AppCompatButton btnPass = layoutDialog.findViewById(R.id.btnPass);
                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityEditFile.this);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    mFilesAdapter = new FilesAdapter(ActivityEditFile.this.getApplicationContext(), 0);
                    mFilesAdapter.setListener(ActivityEditFile.this);
                    mRecyclerView.setAdapter(mFilesAdapter);
                    showFiles(storage.getExternalStorageDirectory());
                    builderMove.setView(layoutDialog);
                    new Dialog(ActivityEditFile.this, R.style.CustomDialog);
                    // Same browser setup as copy, but with its own dialog and pass handler.
                    final Dialog dialogMove = builderMove.create();
                    btnPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mMovingPath = getCurrentPath();
                            boolean moved = false;
                            for (int i = 0; i < Cache.selectedList.size(); i++) {
                                Log.d("TAG  ", "onClick: " + Cache.selectedList.get(i).path);
                                String oldPath = Cache.selectedList.get(i).path;
                                // Moved files keep their name.
                                String newPath = getCurrentPath() + File.separator + Cache.selectedList.get(i).name;
                                if (!mMovingPath.equals(new File(oldPath).getParent())) {
                                    // Each file is moved to the destination under its own name;
                                    // the browser is reloaded after every move.
                                    storage.move(oldPath, newPath);
                                    Helper.showSnackbar("Moved", mRecyclerView);
                                    showFiles(getCurrentPath());
                                    moved = true;
                                } else {
                                    Helper.showSnackbar("The file is already here", mRecyclerView);
                                }
                            }
                            // After a move the selection is cleared and the search rerun, as
                            // delete does. When every file was already here, the selection stays.
                            if (moved) {
                                Cache.selectedList.clear();
                                list.clear();
                                set.clear();
                                loadItems();
                                // After the clear this shows "0 File(s) selected".
                                nextButton.setText(Cache.selectedList.size() + " File(s) selected");
                            }
                        }
                    });

                    layoutDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogMove.dismiss();
                        }
                    });
                    dialogMove.show();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Cache.selectedList.size() > 0) {
                    AlertDialog.Builder builderD = new AlertDialog.Builder(ActivityEditFile.this);
                    LayoutInflater inflater = getLayoutInflater();
                    final View layoutDialog = inflater.inflate(R.layout.dialog_delete, null);
                    builderD.setView(layoutDialog);
                    final AlertDialog dialogD = builderD.create();
                    // The message is set on the dialog itself, and the inflated layout supplies
                    // the two buttons.
                    dialogD.setMessage("Are you sure to delete the selected item?");
                    layoutDialog.findViewById(R.id.native_ad_container);
                    final AppCompatButton btnDelete = layoutDialog.findViewById(R.id.btnDelete);
                    layoutDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogD.dismiss();
                        }
                    });
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Each selected file is passed to DeviceUtils.deleteFileFromMediaStore
                            // with this activity's content resolver.
                            for (int i = 0; i < Cache.selectedList.size(); i++) {
                                P2PFileInfo fileInfo = Cache.selectedList.get(i);
                                File file = new File(fileInfo.path);
                                DeviceUtils.deleteFileFromMediaStore(getContentResolver(), file);
                            }
                            // The selection, list and set are emptied before loadItems, so the new
                            // scan starts from nothing and deleted paths cannot remain in the set.
                            Cache.selectedList.clear();
                            if (list != null) {
                                list.clear();
                                set.clear();
                                // The adapter refreshes against the now empty list, so the old
                                // rows disappear before the scan results arrive.
                                itemAdapter.notifyDataSetChanged();
                            }
                            loadItems();
                            // After the clear this shows "0 File(s) selected".
                            nextButton.setText(Cache.selectedList.size() + " File(s) selected");
                            dialogD.cancel();
                            // The snackbar is anchored to the main list because the dialog has
                            // just been cancelled.
                            Snackbar.make(recyclerViewItem, "Done", Snackbar.LENGTH_LONG).show();
                        }
                    });
                    dialogD.show();
                }
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Cache.selectedList.size() > 0) {

                    LayoutInflater layoutInflater = getLayoutInflater();
                    View layoutDialog = layoutInflater.inflate(R.layout.itemdialogmessage, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEditFile.this);
                    final AppCompatTextView tvTitle = layoutDialog.findViewById(R.id.txtName);
                    layoutDialog.findViewById(R.id.ivPhoto);
                    final AppCompatTextView tvPath = layoutDialog.findViewById(R.id.txtPath);
                    final AppCompatTextView tvSize = layoutDialog.findViewById(R.id.txtSize);
                    final AppCompatTextView tvModified = layoutDialog.findViewById(R.id.txtModifiled);
                    final AppCompatTextView tvCopy = layoutDialog.findViewById(R.id.btnCopy);
                    final AppCompatTextView tvCancel = layoutDialog.findViewById(R.id.btnCancel);
                    final AppCompatTextView btnOpenfile = layoutDialog.findViewById(R.id.btnOpenfile);

                        // Only the first selected file is described, however many files are
                        // selected.
                        File file = new File(Cache.selectedList.get(0).path);
                        tvTitle.setText("" + Cache.selectedList.get(0).name);
                        tvPath.setText("" + Cache.selectedList.get(0).path);
                        // The pattern is month-day-year with 24-hour time; lastModified is 0 for a
                        // missing file, which formats as the epoch in the local time zone.
                        DateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                        tvModified.setText("" + formatter.format(file.lastModified()));
                        // The byte count is turned into display text by DeviceUtils.convertByte.
                        tvSize.setText(DeviceUtils.convertByte(file.length()));
                        builder.setView(layoutDialog);
                        new Dialog(ActivityEditFile.this, R.style.CustomDialog);
                    final Dialog dialog = builder.create();
                    tvCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The path shown in the dialog goes to the clipboard through PrefUtil,
                            // and the dialog then closes.
                            PrefUtil.setClipboard(ActivityEditFile.this, tvPath.getText().toString());
                            Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    btnOpenfile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Open file only closes the dialog.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is not cleared here; it stays in the static Cache.selectedList
                // when SendActivity starts.
                if (Cache.selectedList.size() > 0) {
                    Intent intent = new Intent(ActivityEditFile.this, SendActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
