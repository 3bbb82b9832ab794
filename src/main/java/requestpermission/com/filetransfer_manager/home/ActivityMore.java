/*
 * Shows a list of entries handed in through the intent and lets the user select them and act on
 * the selection. It draws a three-column grid when the "mimeType" extra is png, jpg or mp4, and a
 * linear list otherwise. Each tap toggles a P2PFileInfo in the static Cache.selectedList, and
 * every bottom-bar action reads that list. Copy and cut open a dialog that browses external
 * storage to pick a target folder; delete and info work on the selected paths, and send opens
 * SendActivity. Delete and cut edit dataList in place and then call setUpdate to rebuild the
 * adapter over it.
 */
package requestpermission.com.filetransfer_manager.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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
import requestpermission.com.filetransfer_manager.home.fragment.FileUtils;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;
import requestpermission.com.filetransfer_manager.storagefile.FilesAdapter;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

/**
 * Serves as the click listener for both row adapters (selection) and for the FilesAdapter inside
 * the copy/cut folder browser (onClick and onCheckBox).
 */
public class ActivityMore extends AppCompatActivity implements AdapterMoreFile.OnItemClickListener, AdapterMorePhoto.OnItemClickListener, FilesAdapter.OnFileItemListener {
    AppCompatTextView copyButton;
    AppCompatTextView sendButton;
    AppCompatTextView deleteButton;
    AppCompatTextView infoButton;
    RecyclerView itemList;
    private Toolbar toolbar;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the browser folder read when the confirm button is pressed; each source file's parent
     * is compared against it to skip files already in that folder.
     */
    private String mMovingPath;
    /**
     * Label inside the open copy/cut dialog whose text is the browser's current directory. It is
     * null until a copy or cut dialog has been inflated, so getCurrentPath and showFiles may only
     * run after that.
     */
    private TextView mPathView;
    /**
     * Recycler of the most recent copy/cut dialog; also the anchor view for that dialog's
     * snackbars.
     */
    private RecyclerView mRecyclerView;
    private FilesAdapter mFilesAdapter;
    private Storage mStorage;
    private String TAG = "TAG";
    LinearLayout bottomLayout;
    List<File> fileList = null;
    AdapterMorePhoto photoAdapter = null;
    /**
     * True while Cache.selectedList is empty; onItemClick updates it after each toggle.
     */
    boolean noSelection = true;
    AdapterMoreFile fileAdapter = null;
    Intent intent = null;
    /**
     * Rows on screen, each cast to Item wherever it is read. onCreate replaces this with the
     * intent's list, and delete and cut remove entries from it before redrawing.
     */
    List<Object> dataList = new ArrayList<>();
    AppCompatImageView backButton;
    AppCompatTextView alphaText;
    AppCompatTextView cutButton;
    AppCompatTextView titleText;
    ProgressBar loadingProgress;
    /**
     * Picks the grid or list layout in setUpdate and onItemClick. The intent must carry this
     * extra, because both places call equals on it.
     */
    String mimeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        cutButton = findViewById(R.id.btnCut);
        copyButton = findViewById(R.id.btnCopy);
        deleteButton = findViewById(R.id.btnDelete);
        sendButton = findViewById(R.id.btnSend);
        infoButton = findViewById(R.id.btnInfo);
        alphaText = findViewById(R.id.txtAlpha);
        // Storage does the listing, copying, moving and size checks used by the folder browser.
        mStorage = new Storage(getApplicationContext());
        bottomLayout = findViewById(R.id.layoutBottom);
        loadingProgress = findViewById(R.id.pLoading);
        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The interstitial is created and a load is requested here; nothing else in the activity
        // touches it.
        mInterstitialAd = new InterstitialAd(ActivityMore.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.txtTitle);
        intent = getIntent();
        // The extra must be a List whose elements are Item, since onItemClick and the delete and
        // cut loops cast each element to Item.
        dataList = (List) intent.getSerializableExtra("items");
        mimeType = intent.getStringExtra("mimeType");
        Log.d(TAG, "onCreate: " + mimeType);
        itemList = findViewById(R.id.lvItem);
        // The empty-string concatenation turns a missing "alpha" extra into the text "null" rather
        // than throwing.
        alphaText.setText("" + intent.getStringExtra("alpha"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Must run after dataList and mimeType are read above, because setUpdate uses both.
        setUpdate();
        onclickEventData();
    }

    /**
     * The folder browser keeps no separate path state, so the label text is the single source of
     * the current directory.
     */
    private String getCurrentPath() {
        return mPathView.getText().toString();
    }

    /**
     * Lists dir through Storage, sorts it, drops hidden entries and hands the result to the
     * dialog's adapter. It also sets the path label first, so later getCurrentPath calls return
     * dir.
     */
    private void showFiles(String dir) {
        mPathView.setText(dir);
        List<File> files = mStorage.getFiles(dir);
        // The name sort runs first and the folder sort second; because Collections.sort is stable,
        // names stay in order within the folder group and the file group. For example, [b.txt,
        // Zdir, a.txt, Adir] becomes [Adir, Zdir, a.txt, b.txt].
        Collections.sort(files, new SortFileName()); // Sort by file name
        Collections.sort(files, new SortFolder()); // Sort by folders

        // Hide dot-files
        List<File> newList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // Any name beginning with a dot is skipped, for example ".nomedia" or ".thumbnails".
            if (!files.get(i).getName().startsWith(".")) {
                newList.add(new File(files.get(i).getPath()));
            }
        }
        mFilesAdapter.setFiles(newList);
        mFilesAdapter.notifyDataSetChanged();
    }

    /**
     * Counts how many folders the browser has descended into through onClick.
     */
    private int mTreeSteps = 0;

    /**
     * Builds a fresh adapter over dataList every time. Delete and move call it again to redraw the
     * list after removing entries.
     */
    private void setUpdate() {
        // The progress bar is shown and hidden within this same call on the main thread.
        loadingProgress.setVisibility(View.VISIBLE);
        getIntent();
        // Photos and videos get a three-column grid with AdapterMorePhoto; every other type gets a
        // vertical list with AdapterMoreFile. Only one of photoAdapter and fileAdapter is set per
        // call, and onItemClick repeats the same test to know which one to refresh.
        if (mimeType.equals("png") || mimeType.equals("jpg") || mimeType.equals("mp4")) {
            itemList.setLayoutManager(new GridLayoutManager(this, 3));
            photoAdapter = new AdapterMorePhoto(this, itemList);
            photoAdapter.setList(dataList);
            photoAdapter.setOnItemClickListener(this);
            itemList.setAdapter(photoAdapter);
            itemList.setHasFixedSize(true);
            itemList.setFocusable(false);
            photoAdapter.notifyDataSetChanged();
            loadingProgress.setVisibility(View.GONE);
        } else {
            itemList.setLayoutManager(new LinearLayoutManager(this));
            fileAdapter = new AdapterMoreFile(this, itemList);
            fileAdapter.setList(dataList);
            fileAdapter.setOnItemClickListener(this);
            itemList.setAdapter(fileAdapter);
            itemList.setHasFixedSize(true);
            itemList.setFocusable(false);
            fileAdapter.notifyDataSetChanged();
            loadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Item item = (Item) dataList.get(position);
        P2PFileInfo info = new P2PFileInfo();
        info.name = item.getFileName();
        info.type = 0;
        // File.length gives 0 for a path that no longer exists, so a missing file is recorded with
        // size 0.
        info.size = new File(item.getFilePath()).length();
        info.path = item.getFilePath();
        if (Cache.selectedList.contains(info)) {
            Cache.selectedList.remove(info);
        } else {
            Cache.selectedList.add(info);
        }
        // A non-empty selection shows the action bar and turns the back icon into a close icon.
        // Because a list size can never be negative, the else-if branch runs exactly when the list
        // is empty.
        if (Cache.selectedList.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.close);
            noSelection = false;
        } else if (Cache.selectedList.size() <= 0) {
            bottomLayout.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.onback);
            noSelection = true;
        }
        // The whole adapter is refreshed, presumably so each row can redraw its selected state
        // from Cache.selectedList.
        if (mimeType.equals("png") || mimeType.equals("jpg") || mimeType.equals("mp4")) {
            photoAdapter.notifyDataSetChanged();
        } else fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(File file, View view) {
        if (file.isDirectory()) {
            mTreeSteps++;
            showFiles(file.getAbsolutePath());
        } else {
            try {
                Intent openFile = new Intent(Intent.ACTION_VIEW);
                // The MIME type comes from the file extension and can be null for an unknown
                // extension. The content URI uses the authority "<package>.provider", and the
                // read-grant flag lets the receiving app open it.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(file.getAbsolutePath()));
                Uri contentUri = FileProvider.getUriForFile(ActivityMore.this, getApplicationContext().getPackageName() + ".provider", file);
                openFile.setDataAndType(contentUri, type);
                openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(openFile);
            } catch (ActivityNotFoundException e) {
                // Reached only when no app handles ACTION_VIEW. Files over 500 KB get a snackbar;
                // smaller ones open in ViewTextActivity by name and path. For example, 800 KB
                // shows the snackbar and 120 KB opens the text view.
                if(mStorage.getSize(file, SizeUnit.KB) > 500) {
                    Helper.showSnackbar("The file is too big for preview", mRecyclerView);
                } else {
                    Intent openFile = new Intent(this, ViewTextActivity.class);
                    openFile.putExtra("name", file.getName());
                    openFile.putExtra("path", file.getAbsolutePath());
                    startActivity(openFile);
                }
            }
        }

    }

    @Override
    public void onCheckBox(File file) {


    }

    /**
     * Orders by String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha".
     */
    public class SortFileName implements Comparator<File> {
        @Override
        public int compare(File a, File b) {
            return a.getName().compareTo(b.getName());
        }
    }

    public class SortFolder implements Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            // Returns -1 when only lhs is a folder, 1 when only rhs is, and 0 otherwise, so
            // folders come first and items of the same kind keep their relative order.
            return lhs.isDirectory() == rhs.isDirectory() ? 0 : lhs.isDirectory() && !rhs.isDirectory() ? -1 : 1;
        }
    }

    /**
     * Wires the five bottom-bar buttons. Each does nothing while Cache.selectedList is empty, and
     * each reads the selection at click time, not at wiring time.
     */
    public void onclickEventData() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Cache.selectedList.size() > 0) {
                    // Every press inflates a new dialog and reassigns mRecyclerView, mPathView and
                    // mFilesAdapter. The browser state therefore always belongs to the latest
                    // dialog.
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMore.this);
                    mRecyclerView = dialogView.findViewById(R.id.recycler);
                    mPathView = dialogView.findViewById(R.id.path);
                    AppCompatButton btnPass = dialogView.findViewById(R.id.btnPass);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityMore.this);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mFilesAdapter = new FilesAdapter(getApplicationContext(), 0);
                    mFilesAdapter.setListener(ActivityMore.this);
                    mRecyclerView.setAdapter(mFilesAdapter);
                    // Browsing starts at the external storage root each time the dialog opens.
                    showFiles(mStorage.getExternalStorageDirectory());
                    builder.setView(dialogView);
                    Dialog dialog = null;
                    dialog = new Dialog(ActivityMore.this, R.style.CustomDialog);
                    dialog = builder.create();
                    final Dialog finalDialog = dialog;
                    btnPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copies every selected file into the folder shown in the browser. The
                            // dialog stays open and the selection is kept, so the same files can
                            // be copied again elsewhere.
                            mMovingPath = getCurrentPath();
                            for (int i = 0; i < Cache.selectedList.size(); i++) {
                                Log.d("TAG  ", "onClick: " + Cache.selectedList.get(i).path);
                                String sourcePath = Cache.selectedList.get(i).path;
                                // The copy's name is "copy" followed by the original name: copying
                                // /sdcard/Download/a.jpg while browsing /sdcard/Pictures writes
                                // /sdcard/Pictures/copya.jpg.
                                String destPath = getCurrentPath() + File.separator + "copy" + Cache.selectedList.get(i).name;
                                // The string comparison with File.getParent skips a file whose own
                                // folder is the current one; for /sdcard/Download/a.jpg the parent
                                // is "/sdcard/Download".
                                if (!mMovingPath.equals(new File(sourcePath).getParent())) {
                                    mStorage.copy(sourcePath, destPath);
                                    Helper.showSnackbar("Copied", mRecyclerView);
                                    // The browser is refreshed after each copy, so the new file
                                    // appears in the list.
                                    showFiles(getCurrentPath());
                                } else {
                                    Helper.showSnackbar("The file is already here", mRecyclerView);
                                }
                            }
                        }
                    });
                    AppCompatButton btnCancel = dialogView.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalDialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Cache.selectedList.size() > 0) {
                    // Same dialog setup as copy; only the confirm action differs.
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMore.this);
                    mRecyclerView = dialogView.findViewById(R.id.recycler);
                    mPathView = dialogView.findViewById(R.id.path);
                    AppCompatButton btnPass = dialogView.findViewById(R.id.btnPass);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityMore.this);
                    mRecyclerView.setLayoutManager(layoutManager);
                    mFilesAdapter = new FilesAdapter(getApplicationContext(), 0);
                    mFilesAdapter.setListener(ActivityMore.this);
                    mRecyclerView.setAdapter(mFilesAdapter);
                    showFiles(mStorage.getExternalStorageDirectory());
                    builder.setView(dialogView);
                    Dialog dialog = null;
                    dialog = new Dialog(ActivityMore.this, R.style.CustomDialog);
                    dialog = builder.create();
                    final Dialog finalDialog = dialog;
                    btnPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Moves every selected file that is not already in the chosen folder;
                            // the dialog stays open afterwards.
                            mMovingPath = getCurrentPath();
                            boolean moved = false;
                            for (int i = 0; i < Cache.selectedList.size(); i++) {
                                Log.d("TAG  ", "onClick: " + Cache.selectedList.get(i).path);
                                String sourcePath = Cache.selectedList.get(i).path;
                                // A moved file keeps its name.
                                String destPath = getCurrentPath() + File.separator + Cache.selectedList.get(i).name;
                                if (!mMovingPath.equals(new File(sourcePath).getParent())) {
                                    mStorage.move(sourcePath, destPath);
                                    Helper.showSnackbar("Moved", mRecyclerView);
                                    // The listing is refreshed so the moved file appears in the
                                    // target folder.
                                    showFiles(getCurrentPath());
                                    // As in delete, the moved file's rows are dropped by path.
                                    for (int j = dataList.size() - 1; j >= 0; j--) {
                                        if (((Item) dataList.get(j)).getFilePath().equals(sourcePath)) {
                                            dataList.remove(j);
                                        }
                                    }
                                    moved = true;
                                } else {
                                    Helper.showSnackbar("The file is already here", mRecyclerView);
                                }
                            }
                            // After a move the selection is cleared and the list redrawn, as
                            // delete does. When every file was already here, the selection stays.
                            if (moved) {
                                Cache.selectedList.clear();
                                bottomLayout.setVisibility(View.GONE);
                                setUpdate();
                            }
                        }
                    });
                    AppCompatButton btnCancel = dialogView.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalDialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Cache.selectedList.size() > 0) {
                    // The confirm dialog uses the dialog_delete layout with its own Delete and
                    // Cancel buttons.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMore.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_delete, null);
                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.create();
                    dialog.setMessage("Are you sure to delete the selected item?");
                    dialogView.findViewById(R.id.native_ad_container);
                    AppCompatButton btnDelete = dialogView.findViewById(R.id.btnDelete);
                    AppCompatButton btnCancel = dialogView.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // For each selected file, the path goes to
                            // DeviceUtils.deleteFileFromMediaStore and every row with that path is
                            // removed from dataList.
                            for (int i  = 0; i < Cache.selectedList.size(); i++) {
                                P2PFileInfo info = Cache.selectedList.get(i);
                                DeviceUtils.deleteFileFromMediaStore(getContentResolver(), new File(info.path));
                                // This rebuilds an Item with the same fields the list was built
                                // from. Item has no equals, so rows are matched by path.
                                Item item = new Item();
                                item.setFileName(info.name);
                                item.setFilePath(info.path);
                                item.setFileDate(FileUtils.getDate(info.path));
                                // The directory label is chosen by substring: a path containing
                                // "Download", such as /storage/emulated/0/Download/x.pdf, gets
                                // DIRECTORY_DOWNLOADS, one containing "Music" gets
                                // DIRECTORY_MUSIC, and anything else falls to
                                // FileUtils.getFileDirectory. Only the path takes part in the
                                // match below.
                                if (info.path.contains(Environment.DIRECTORY_DOWNLOADS)) {
                                    item.setFileDirectory(Environment.DIRECTORY_DOWNLOADS);
                                } else if (info.path.contains(Environment.DIRECTORY_MUSIC)) {
                                    item.setFileDirectory(Environment.DIRECTORY_MUSIC);
                                } else item.setFileDirectory(FileUtils.getFileDirectory(info.path));
                                item.setDateStorage(FileUtils.getDateStorage(info.path));
                                item.getDateStorage();
                                // Walking backwards lets several rows with the same path all be
                                // removed in one pass; after removing index 2 of three rows, index
                                // 1 is still the next unvisited row.
                                for (int j = dataList.size() - 1; j >= 0; j--) {
                                    if (((Item) dataList.get(j)).getFilePath().equals(item.getFilePath())) {
                                        dataList.remove(j);
                                        Log.d(TAG, "onClick: RE");
                                    }
                                }
                            }
                            // The selection is cleared only after the loop, because the loop
                            // iterates over this same list.
                            Cache.selectedList.clear();
                            bottomLayout.setVisibility(View.GONE);
                            dialog.cancel();
                            Snackbar snackbar = Snackbar.make(itemList, "Done", Snackbar.LENGTH_LONG);
                            snackbar.show();
                            // Rebuilds the adapter over the trimmed dataList so the deleted rows
                            // disappear.
                            setUpdate();
                        }
                    });
                    dialog.show();
                }
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Cache.selectedList.size() > 0) {
                    View dialogView = getLayoutInflater().inflate(R.layout.itemdialogmessage, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMore.this);
                    AppCompatTextView name = dialogView.findViewById(R.id.txtName);
                    dialogView.findViewById(R.id.ivPhoto);
                    AppCompatTextView path = dialogView.findViewById(R.id.txtPath);
                    AppCompatTextView size = dialogView.findViewById(R.id.txtSize);
                    AppCompatTextView modified = dialogView.findViewById(R.id.txtModifiled);
                    AppCompatTextView copy = dialogView.findViewById(R.id.btnCopy);
                    AppCompatTextView cancel = dialogView.findViewById(R.id.btnCancel);
                    AppCompatTextView openfile = dialogView.findViewById(R.id.btnOpenfile);
                    // Only the first selected entry is described, even when several are selected.
                    // Size and modification time come from the file on disk, while name and path
                    // come from the stored selection entry.
                    File file = new File(Cache.selectedList.get(0).path);
                    name.setText("" + Cache.selectedList.get(0).name);
                    path.setText("" + Cache.selectedList.get(0).path);
                    // The time is formatted as month-day-year with 24-hour hours, minutes and
                    // seconds, using the device's default locale and time zone.
                    modified.setText("" + new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(file.lastModified()));
                    long fileSize = file.length();
                    // The raw byte count is turned into display text by DeviceUtils.convertByte.
                    size.setText(DeviceUtils.convertByte(fileSize));
                    builder.setView(dialogView);
                    Dialog dialog = null;
                    dialog = new Dialog(ActivityMore.this, R.style.CustomDialog);
                    dialog = builder.create();
                    final Dialog finalDialog = dialog;
                    copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copies the displayed path text to the clipboard through PrefUtil,
                            // then closes the dialog.
                            PrefUtil.setClipboard(ActivityMore.this, path.getText().toString());

                            finalDialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalDialog.dismiss();
                        }
                    });
                    openfile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalDialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Cache.selectedList.size() > 0) {
                    // Only the app name is passed in the intent: the stored "nameapp" preference,
                    // or "ShareFile" when none is set. The selection stays in Cache.selectedList.
                    startActivity(new Intent(ActivityMore.this, SendActivity.class).putExtra("name", PrefUtil.getString(ActivityMore.this, "nameapp", "ShareFile")));
                }
            }
        });

    }


}
