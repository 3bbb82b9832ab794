/*
 * Shows a recent-files feed built from image and video media queries plus every file under the
 * download and music folders, grouped and date-sorted by FileUtils into a RecyclerView. Tapping an
 * item toggles a P2PFileInfo for that file in the shared Cache.selectedList, and the bottom action
 * bar is visible only while that list is non-empty. The bar's buttons all act on that shared
 * selection: info shows the first entry, send opens SendActivity, delete removes files, and copy
 * and cut open a folder picker whose current folder is kept as the text of mPathView. Delete and a
 * cut that moves anything clear the selection and call reloadList, which rebuilds list and groups.
 */
package requestpermission.com.filetransfer_manager.home.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import requestpermission.com.filetransfer_manager.Dialog_Access_SDCard;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.home.ActivityMore;
import requestpermission.com.filetransfer_manager.home.FileObject;
import requestpermission.com.filetransfer_manager.home.Item;
import requestpermission.com.filetransfer_manager.home.adapter.FileManagerAdapter;
import requestpermission.com.filetransfer_manager.home.adapter.OnRecyclerViewItemClickListener;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;
import requestpermission.com.filetransfer_manager.storagefile.FilesAdapter;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

/**
 * Implements FilesAdapter.OnFileItemListener so that the folder picker used by copy and cut
 * reports taps back here; only onClick acts, by opening a tapped folder.
 */
public class FragmentRecent extends Fragment implements FilesAdapter.OnFileItemListener {
    /**
     * list gathers the raw entries from the media queries and the folder walks. groups holds the
     * grouped, date-sorted result that the adapter shows.
     */
    private List list, groups;
    /**
     * Fixed roots that are walked in full on every load, subfolders included, through
     * getFileFromDir.
     */
    private File downloadDir, musicDir;
    private RecyclerView rcView;
    private FileManagerAdapter adapter;
    ProgressBar progressBar;
    LinearLayout layoutBottom;
    AppCompatTextView infoButton, sendButton, deleteButton, copyButton, cutButton;
    /**
     * Storage helper created from the activity in onCreateView; it lists folder contents for the
     * picker and performs the copy and the move.
     */
    private Storage mStorage;
    /**
     * Folder picker adapter, created once in onCreateView and attached to each new copy or cut
     * dialog's RecyclerView, so it holds the last listing until showFiles replaces it.
     */
    private FilesAdapter mFilesAdapter;
    /**
     * Its text is the picker's current folder and getCurrentPath reads it back, so it is the only
     * record of where copy and cut write. It is assigned only when a copy or cut dialog opens, so
     * showFiles and getCurrentPath depend on that having happened.
     */
    private TextView mPathView;
    /**
     * RecyclerView of the most recently opened copy or cut dialog; it is also the anchor view for
     * their snackbars.
     */
    private RecyclerView mRecyclerView;
    /**
     * Destination folder captured when the picker's confirm button is pressed; each source's
     * parent is compared with it so that files already in that folder are skipped.
     */
    private String mMovingPath;
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_recent, container, false);
        // Keeps this fragment instance across configuration changes; onCreateView still runs for
        // every new view and rebuilds list and groups from scratch.
        setRetainInstance(true);
        mStorage = new Storage(getActivity());
        list = new ArrayList();
        groups = new ArrayList<>();
        rcView = layout.findViewById(R.id.rc_view);
        rcView.setNestedScrollingEnabled(false);
        progressBar = layout.findViewById(R.id.progresssBar);
        layoutBottom = layout.findViewById(R.id.layoutBottom);
        cutButton = layout.findViewById(R.id.btnCut);
        copyButton = layout.findViewById(R.id.btnCopy);
        deleteButton = layout.findViewById(R.id.btnDelete);
        sendButton = layout.findViewById(R.id.btnSend);
        infoButton = layout.findViewById(R.id.btnInfo);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcView.setLayoutManager(layoutManager);

        // Plain string concatenation: with a storage root of /storage/emulated/0 this gives
        // /storage/emulated/0/download.
        downloadDir = new File(Environment.getExternalStorageDirectory().toString() + "/download");
        musicDir = new File(Environment.getExternalStorageDirectory().toString() + "/music");
        // The adapter keeps this groups reference. Refreshes must clear and refill the same list and
        // then notify, because assigning a new list would leave the adapter showing the old one.
        adapter = new FileManagerAdapter(getActivity(), groups);
        rcView.setAdapter(adapter);

        // All sources are gathered into list first, and only then grouped and sorted into groups
        // once. Adding to groups per source would skip the cross-source sort.
        list.addAll(FileUtils.gettAllImages(getActivity()));
        list.addAll(FileUtils.gettAllVideos(getActivity()));
        rcView.setNestedScrollingEnabled(false);
        // This first load runs on the UI thread, so onCreateView returns only after both media
        // queries and both recursive walks finish; reloadList does the same gathering on a
        // background task.
        getFileFromDir(downloadDir);
        getFileFromDir(musicDir);
        groups.addAll(FileUtils.getListSortFolderAfterSortDateStorage(list));
        adapter.notifyDataSetChanged();

        // The data is already loaded at this point, so the progress bar is hidden straight away;
        // it is shown again only while reloadList runs.
        progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();


        // Clicks arrive as a group index and a child index. Child -1 opens the whole group in
        // ActivityMore, 0 to 7 toggle that child in the shared selection, and any other index
        // changes nothing but still refreshes the action bar below.
        adapter.setListener(new OnRecyclerViewItemClickListener() {

            @Override
            public void onRecyclerViewItemClicked(int groupPosition, int childPosition) {
                // groupPosition indexes the adapter's own list and childPosition indexes that
                // group's items.
                FileObject object = (FileObject) adapter.getList().get(groupPosition);
                // Child -1 has no item of its own, so this blank Item goes unused on that path;
                // every other index replaces it with the real child first.
                Item item = new Item();
                if (childPosition >= 0) {
                    item = object.getItems().get(childPosition);
                }
                switch (childPosition) {
                    case -1:
                        // The group's alpha, its whole item list and the extension of its first
                        // item are sent, e.g. mp4 for .../clip.mp4. The Serializable cast requires
                        // the item list to be serializable at runtime, or it throws
                        // ClassCastException.
                        Intent intent = new Intent(getActivity(), ActivityMore.class);
                        intent.putExtra("alpha", ((FileObject) adapter.getList().get(groupPosition)).getAlpha());
                        intent.putExtra("items", (Serializable) ((FileObject) adapter.getList().get(groupPosition)).getItems());
                        intent.putExtra("mimeType", getMimeType(((FileObject) adapter.getList().get(groupPosition)).getItems().get(0).getFilePath()));
                        startActivity(intent);
                        break;

                    case 0:
                        // Each toggle builds a new P2PFileInfo of type 0 from the file's name,
                        // path and current size on disk, where File.length gives 0 for a missing
                        // file. contains and remove then use P2PFileInfo's own equality to decide
                        // whether this file counts as already selected.
                        P2PFileInfo info = new P2PFileInfo();
                        info.name = item.getFileName();
                        info.type = 0;
                        info.size = new File(item.getFilePath()).length();
                        info.path = item.getFilePath();
                        if (Cache.selectedList.contains(info)) {
                            Cache.selectedList.remove(info);
                        } else {
                            Cache.selectedList.add(info);
                        }
                        break;

                    // Same toggle as case 0; cases 2, 3, 5, 6 and 7 repeat it unchanged.
                    case 1:
                        info = new P2PFileInfo();
                        info.name = item.getFileName();
                        info.type = 0;
                        info.size = new File(item.getFilePath()).length();
                        info.path = item.getFilePath();
                        if (Cache.selectedList.contains(info)) {
                            Cache.selectedList.remove(info);
                        } else {
                            Cache.selectedList.add(info);
                        }

                        break;
                    case 2:
                        info = new P2PFileInfo();
                        info.name = item.getFileName();
                        info.type = 0;
                        info.size = new File(item.getFilePath()).length();
                        info.path = item.getFilePath();
                        if (Cache.selectedList.contains(info)) {
                            Cache.selectedList.remove(info);
                        } else {
                            Cache.selectedList.add(info);
                        }
                        break;
                    case 3:
                        info = new P2PFileInfo();
                        info.name = item.getFileName();
                        info.type = 0;
                        info.size = new File(item.getFilePath()).length();
                        info.path = item.getFilePath();
                        if (Cache.selectedList.contains(info)) {
                            Cache.selectedList.remove(info);
                        } else {
                            Cache.selectedList.add(info);
                        }
                        break;

                    // Case 4 differs from the other toggles only by this toast.
                    case 4:
                        Toast.makeText(getActivity(), "checked: " + item.getFileName(), Toast.LENGTH_SHORT).show();
                        info = new P2PFileInfo();
                        info.name = item.getFileName();
                        info.type = 0;
                        info.size = new File(item.getFilePath()).length();
                        info.path = item.getFilePath();
                        if (Cache.selectedList.contains(info)) {
                            Cache.selectedList.remove(info);
                        } else {
                            Cache.selectedList.add(info);
                        }
                        break;

                    case 5:
                        info = new P2PFileInfo();
                        info.name = item.getFileName();
                        info.type = 0;
                        info.size = new File(item.getFilePath()).length();
                        info.path = item.getFilePath();
                        if (Cache.selectedList.contains(info)) {
                            Cache.selectedList.remove(info);
                        } else {
                            Cache.selectedList.add(info);
                        }
                        break;
                    case 6:
                        info = new P2PFileInfo();
                        info.name = item.getFileName();
                        info.type = 0;
                        info.size = new File(item.getFilePath()).length();
                        info.path = item.getFilePath();
                        if (Cache.selectedList.contains(info)) {
                            Cache.selectedList.remove(info);
                        } else {
                            Cache.selectedList.add(info);
                        }
                        break;

                    case 7:
                        info = new P2PFileInfo();
                        info.name = item.getFileName();
                        info.type = 0;
                        info.size = new File(item.getFilePath()).length();
                        info.path = item.getFilePath();
                        if (Cache.selectedList.contains(info)) {
                            Cache.selectedList.remove(info);
                        } else {
                            Cache.selectedList.add(info);
                        }
                        break;
                }
                // Runs after every click, child -1 included, so the bar's visibility follows
                // whether the shared selection is empty.
                if (Cache.selectedList.size() > 0) {
                    layoutBottom.setVisibility(View.VISIBLE);
                } else {
                    layoutBottom.setVisibility(View.GONE);
                }
            }

            // This three-argument callback has an empty body, so clicks reported with a view type
            // cause no change here.
            @Override
            public void onRecyclerViewItemClicked(int groupPosition, int childPosition, int itemViewType) {

            }


        });

        // The picker adapter reports taps through this fragment, so tapping a folder in a copy or
        // cut dialog reaches onClick below.
        mFilesAdapter = new FilesAdapter(getActivity(), 0);
        mFilesAdapter.setListener(this);

        // Wires the five bottom-bar buttons, which must already have been found above.
        eventClickData();


        setRetainInstance(true);

        return layout;
    }

    /**
     * Returns the picker's current folder from mPathView, which a copy or cut dialog must have
     * set; otherwise the field is null and this throws.
     */
    private String getCurrentPath() {
        return mPathView.getText().toString();
    }

    /**
     * Lists path through Storage, orders folders before files with names in order inside each
     * part, drops names starting with a dot and hands the rest to the picker adapter. The path
     * text is set first so getCurrentPath always matches the listing.
     */
    private void showFiles(String path) {
        mPathView.setText(path);
        List<File> files = mStorage.getFiles(path);
        // Collections.sort is stable, so sorting by name and then only by the folder flag keeps
        // name order inside each part: a.txt, folder b, c.txt sorts by name to a.txt, b, c.txt,
        // and then to b, a.txt, c.txt.
        Collections.sort(files, new SortFileName());
        Collections.sort(files, new SortFolder());
        List<File> visibleFiles = new ArrayList<>();

        for (int i = 0; i < files.size(); i++) {
            //Hide hidden-file from list
            if (!files.get(i).getName().startsWith(".")) {
                visibleFiles.add(new File(files.get(i).getPath()));
            }
        }
        mFilesAdapter.setFiles(visibleFiles);
        mFilesAdapter.notifyDataSetChanged();
    }

    /**
     * Depth-first walk that adds the absolute path of every regular file to list. listFiles
     * returns null for a missing or unreadable folder, and both that case and an empty folder add
     * nothing.
     */
    private void getFileFromDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    getFileFromDir(file);
                } else if (file.getName().endsWith("")) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
    }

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
     * Returns the text after the last dot, e.g. /sdcard/clip.mp4 gives mp4. With no dot,
     * lastIndexOf returns -1, so the whole string comes back, and a dot only in a folder name
     * returns the tail from there, e.g. /a.b/file gives b/file.
     */
    public static String getMimeType(String url) {
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }

    /**
     * Reloads the feed after a delete or a move and hides the action bar. The media queries and
     * folder walks run off the UI thread. groups is cleared and refilled only on the UI thread, since
     * the adapter reads it while drawing.
     */
    private void reloadList() {
        // list is cleared on the UI thread before the task starts, so the background fill begins
        // from empty.
        list.clear();
        groups.clear();
        // The progress bar shows while the task runs. The action bar hides because both callers
        // clear the selection just before calling this.
        progressBar.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.GONE);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                list.addAll(FileUtils.gettAllImages(getActivity()));
                list.addAll(FileUtils.gettAllVideos(getActivity()));
                getFileFromDir(downloadDir);
                getFileFromDir(musicDir);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Grouping and sorting run here on the UI thread, after all four sources are in
                // list, and this single notify covers both the clear above and the refill.
                groups.addAll(FileUtils.getListSortFolderAfterSortDateStorage(list));
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Each call replaces the click listeners of the five buttons, and each handler does nothing
     * while Cache.selectedList is empty.
     */
    public void eventClickData() {

        infoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final Dialog dialog;

                // Only the first selected entry is shown, however many are selected.
                if (Cache.selectedList.size() > 0) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    View infoView = getLayoutInflater().inflate(R.layout.itemdialogmessage, null);

                    AppCompatTextView txtName = infoView.findViewById(R.id.txtName);
                    infoView.findViewById(R.id.ivPhoto);
                    AppCompatTextView txtPath = infoView.findViewById(R.id.txtPath);
                    AppCompatTextView txtSize = infoView.findViewById(R.id.txtSize);
                    AppCompatTextView txtModifiled = infoView.findViewById(R.id.txtModifiled);
                    AppCompatTextView btnCopy = infoView.findViewById(R.id.btnCopy);
                    AppCompatTextView btnCancel = infoView.findViewById(R.id.btnCancel);
                    AppCompatTextView btnOpenfile = infoView.findViewById(R.id.btnOpenfile);
                    File file = new File(Cache.selectedList.get(0).path);
                    txtName.setText(Cache.selectedList.get(0).name + "");
                    txtPath.setText(Cache.selectedList.get(0).path + "");
                    // lastModified is milliseconds since the epoch and is formatted as
                    // month-day-year with 24-hour time in the device's default time zone. For a
                    // missing file it returns 0, which formats as the epoch itself, and length
                    // likewise gives 0.
                    txtModifiled.setText(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(file.lastModified()));
                    txtSize.setText(DeviceUtils.convertByte(file.length()));
                    builder.setView(infoView);
                    dialog = new Dialog(getActivity(), R.style.CustomDialog);
                    AlertDialog alertDialog = builder.create();
                    btnCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PrefUtil.setClipboard(getActivity(), txtPath.getText().toString());
                            alertDialog.dismiss();
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    btnOpenfile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The intent carries no extras, and the selection in Cache.selectedList is left as
                // it is.
                if (Cache.selectedList.size() > 0) {
                    Intent intent = new Intent(getActivity(), SendActivity.class);
                    startActivity(intent);
                }

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a confirm dialog from dialog_delete; cancel only closes it, and confirm
                // handles every selected file.
                if (Cache.selectedList.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete, null);
                    builder.setView(layout);

                    final AlertDialog dialog = builder.create();
                    dialog.setMessage("Are you sure to delete the selected item?");

                    final View parentAdLayout = layout.findViewById(R.id.native_ad_container);

                    AppCompatButton btnConfirm = layout.findViewById(R.id.btnDelete);
                    AppCompatButton btnCancel = layout.findViewById(R.id.btnCancel);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });

                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            for (int i = 0; i < Cache.selectedList.size(); i++) {

                                P2PFileInfo info = Cache.selectedList.get(i);
                                File file = new File(info.path);
                                // Paths containing "emulated" are deleted directly, with their
                                // MediaStore row, so the reload below no longer lists them. Any
                                // other path, such as removable storage, opens a
                                // Dialog_Access_SDCard prompt instead, one per such file.
                                if (file.getPath().contains("emulated")) {
                                    DeviceUtils.deleteFileFromMediaStore(getActivity().getContentResolver(), file);
                                    Log.d("TAG", "onClick:1 " + file.getPath());
                                } else {
                                    Log.d("TAG", "onClick:2 " + file.getPath());
                                    new Dialog_Access_SDCard(getActivity(), file.getPath()).dialogAlter();
                                }

                            }

                            // The selection is cleared even for files that only raised the SD-card
                            // prompt, so reloadList always starts with an empty selection.
                            Cache.selectedList.clear();
                            dialog.cancel();
                            Snackbar.make(rcView, "Done", Snackbar.LENGTH_LONG).show();
                            reloadList();


                        }
                    });


                    dialog.show();

                }
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a folder picker at the external storage root; confirming copies every
                // selected file into the folder shown at that moment.
                if (Cache.selectedList.size() > 0) {
                    View layout = getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Each new dialog replaces these fields, so getCurrentPath and the picker's
                    // onClick always work with the latest dialog.
                    mRecyclerView = (RecyclerView) layout.findViewById(R.id.recycler);
                    mPathView = (TextView) layout.findViewById(R.id.path);
                    AppCompatButton btnPassFile = layout.findViewById(R.id.btnPass);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(layoutManager);
                    mRecyclerView.setAdapter(mFilesAdapter);
                    // Sets mPathView to the root and fills the picker before the dialog is shown.
                    showFiles(mStorage.getExternalStorageDirectory());
                    builder.setView(layout);
                    Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
                    final Dialog folderDialog = builder.create();
                    btnPassFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mMovingPath = getCurrentPath();

                            for (int i = 0; i < Cache.selectedList.size(); i++) {
                                Log.d("TAG  ", "onClick: " + Cache.selectedList.get(i).path);
                                String source = Cache.selectedList.get(i).path;
                                // The copy's name gets a copy prefix with no separator: a.jpg with
                                // /storage/emulated/0/Docs shown becomes
                                // /storage/emulated/0/Docs/copya.jpg.
                                String destination = getCurrentPath() + File.separator + "copy" + Cache.selectedList.get(i).name;
                                // Skips any file whose parent folder is the one shown, comparing
                                // the path strings as written. The check and its snackbar run once
                                // per file, so a mixed selection shows one snackbar after another.
                                if (!mMovingPath.equals(new File(source).getParent())) {
                                    mStorage.copy(source, destination);
                                    Helper.showSnackbar("Copied", mRecyclerView);
                                    // Relisting after each copy shows the new file in the picker
                                    // at once. After a copy the selection is kept and the feed is
                                    // not reloaded.
                                    showFiles(getCurrentPath());
                                } else {
                                    Helper.showSnackbar("The file is already here", mRecyclerView);
                                }
                            }
                        }
                    });

                    AppCompatButton btnCancel = layout.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            folderDialog.dismiss();

                        }
                    });
                    folderDialog.show();

                }
            }
        });

        cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker as copy, but confirming moves the files and each destination keeps
                // the original name.
                if (Cache.selectedList.size() > 0) {
                    View layout = getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    mRecyclerView = (RecyclerView) layout.findViewById(R.id.recycler);
                    mPathView = (TextView) layout.findViewById(R.id.path);
                    AppCompatButton btnPassFile = layout.findViewById(R.id.btnPass);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    mRecyclerView.setLayoutManager(layoutManager);
                    mRecyclerView.setAdapter(mFilesAdapter);
                    showFiles(mStorage.getExternalStorageDirectory());

                    builder.setView(layout);
                    Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
                    final Dialog folderDialog = builder.create();
                    btnPassFile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mMovingPath = getCurrentPath();
                            // Set once any file is moved, so the selection and the feed are reset
                            // only when something actually changed.
                            boolean moved = false;

                            for (int i = 0; i < Cache.selectedList.size(); i++) {
                                Log.d("TAG  ", "onClick: " + Cache.selectedList.get(i).path);
                                String source = Cache.selectedList.get(i).path;
                                // A moved file keeps its name.
                                String destination = getCurrentPath() + File.separator + Cache.selectedList.get(i).name;
                                if (!mMovingPath.equals(new File(source).getParent())) {
                                    mStorage.move(source, destination);
                                    Helper.showSnackbar("Moved", mRecyclerView);
                                    // Relists the picker after each move, as copy does.
                                    showFiles(getCurrentPath());
                                    moved = true;
                                } else {
                                    Helper.showSnackbar("The file is already here", mRecyclerView);
                                }
                            }
                            // After a move the selection is cleared and the feed reloaded, as
                            // delete does. When every file was already here, the selection stays.
                            if (moved) {
                                Cache.selectedList.clear();
                                reloadList();
                            }
                        }
                    });

                    // Cancel only closes the picker; files already moved stay moved, and the
                    // selection stays as the last confirm left it.
                    AppCompatButton btnCancel = layout.findViewById(R.id.btnCancel);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            folderDialog.dismiss();

                        }
                    });
                    folderDialog.show();


                }
            }
        });

    }

    /**
     * Orders by name with String.compareTo, which is case-sensitive, so every uppercase ASCII
     * letter sorts before every lowercase one, e.g. Zoo before apple.
     */
    public class SortFileName implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            return f1.getName().compareTo(f2.getName());
        }
    }

    /**
     * Puts folders before files and reports every other pair as equal, so a stable sort keeps the
     * earlier order inside each part.
     */
    public class SortFolder implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            return f1.isDirectory() == f2.isDirectory() ? 0 : f1.isDirectory() && !f2.isDirectory() ? -1 : 1;
        }
    }
}
