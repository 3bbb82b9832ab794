/*
 * Binds a mixed list of ad objects and FileObject groups to a RecyclerView, choosing per row
 * between a native-ad layout, a grid of image thumbnails and a list of file names. getItemViewType
 * picks the layout from the entry's class and its alpha text, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills grid or list groups from the group's Item list.
 * Tapping a check view flips that Item's checked flag in place and reports (group position, slot
 * index) to the listener, while a tap on "more" reports slot -1. Tapping a file goes through
 * showView, which opens pictures in an in-app viewer and other files through a FileProvider
 * intent, with a text viewer as fallback for small files.
 */
package requestpermission.com.filetransfer_manager.home.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.MediaView;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.util.List;

import requestpermission.com.filetransfer_manager.ActivityView_Picture;
import requestpermission.com.filetransfer_manager.Dialog_Access_SDCard;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.home.FileObject;
import requestpermission.com.filetransfer_manager.home.Item;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

/**
 * The holder type is the generic RecyclerView.ViewHolder because three unrelated holder classes
 * come back from onCreateViewHolder and are cast back to their real type in onBindViewHolder.
 */
public class FileManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the two methods must agree on these values.
     */
    public static final int NATIVE_AD = 2;
    public static final int ITEM_TYPE_GRID = 0;
    public static final int ITEM_TYPE_LIST = 1;

    /**
     * Raw list whose entries may be ad objects, FileObject groups or null. The reference passed to
     * the constructor is stored as is, so changes the caller makes to that list are what this
     * adapter reads.
     */
    private List list;
    private Context mContext;
    /**
     * Used only to measure a file's size in KB when no app can open it.
     */
    private Storage mStorage;

    /**
     * Must be set before the user taps a check view or "more", because those click handlers call
     * it directly.
     */
    private OnRecyclerViewItemClickListener listener;


    public FileManagerAdapter(Context context, List arrayList) {
        this.mContext = context;
        this.list = arrayList;
        mStorage = new Storage(context);

    }

    public List getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == ITEM_TYPE_GRID) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_image, parent, false);
            holder = new FileManagerViewHolder(view);
        } else if (viewType == ITEM_TYPE_LIST) {
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_checkbox, parent, false);
            holder = new FileDownLoadHolder(view1);
        } else if (viewType == NATIVE_AD) {
            View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
            holder = new NativeAdViewHolder(adView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ad rows are not filled in here; NativeAdViewHolder only looks its views up.
        int type = holder.getItemViewType();
        if (type == NATIVE_AD) return;

        // A null entry passes the cast and then returns, so a recycled holder keeps whatever it
        // showed before; getItemViewType gives such entries the list type.
        final FileObject item = (FileObject) list.get(position);
        if (item == null) return;

        if (type == ITEM_TYPE_GRID) {
            FileObject fileObject = (FileObject) list.get(position);
            setDataGridHolder((FileManagerViewHolder) holder, fileObject, position);

        } else if (type == ITEM_TYPE_LIST) {
            FileObject fileObject = (FileObject) list.get(position);
            setDataListHolder((FileDownLoadHolder) holder, fileObject, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;

        // The ad check runs first, because casting an ad entry to FileObject below would throw.
        if (getList().get(position) instanceof Ad) {
            type = NATIVE_AD;
        } else if (list.get(position) != null) {
            String alpha = ((FileObject) list.get(position)).getAlpha();
            Log.d("getItemViewType", alpha);
            // The comparison ignores case and is made against the platform's standard
            // directory-name constants, so only those two folder names get the list layout.
            if (alpha.equalsIgnoreCase(Environment.DIRECTORY_DOWNLOADS) || alpha.equalsIgnoreCase(Environment.DIRECTORY_MUSIC)) {
                type = ITEM_TYPE_LIST;
            } else {
                type = ITEM_TYPE_GRID;
            }
        } else {
            // Null entries get the list type, which onBindViewHolder then skips.
            type = ITEM_TYPE_LIST;
        }


        return type;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fills a list-style group: shows at most five file names with their check state, wires each
     * slot's check and row taps, and hides the slots left unused. position is captured by the
     * click handlers, so it is the adapter position at bind time.
     */
    private void setDataListHolder(final FileDownLoadHolder holder, FileObject fileObject, final int position) {

        holder.folderTitle.setText(fileObject.getAlpha());

        // Holders are recycled, so every row and "more" are made visible again before the size
        // check below hides any of them.
        for (int i = 0; i < holder.images.size(); i++) {
            holder.rowLayouts.get(i).setVisibility(View.VISIBLE);

            holder.moreText.setVisibility(View.VISIBLE);
        }

        final List<Item> items = fileObject.getItems();

        // The group's time label comes from the first item only; a null result leaves the previous
        // text in place.
        String time = getTimeLevel(items);

        if (time != null) {
            holder.timeText.setText(time);
        }

        int sizeItem = items.size();
        // With more than five items all five slots are filled and "more" stays visible; the
        // remaining items are reached only through "more".
        if (sizeItem > 5) {
            for (int i = 0; i < holder.images.size(); i++) {
                holder.fileNames.get(i).setText(items.get(i).getFileName());
            }

            for (int i = 0; i < holder.checkImages.size(); i++) {

                // A slot shows unchecked only when its item is non-null and not checked; every
                // other case, null included, takes the checked drawables.
                if (items.get(i) != null && items.get(i).isChecked() == false) {
                    holder.checkImages.get(i).setBackgroundDrawable(null);
                    holder.itemLayouts.get(i).setBackgroundDrawable(null);

                } else {
                    holder.checkImages.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                    holder.itemLayouts.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));

                }

                // A final copy of i is needed so each anonymous listener keeps its own slot index.
                final int index = i;
                holder.checkImages.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap inverts the item's checked flag, redraws both backgrounds to
                        // match, and then reports the group position and slot index, so the
                        // listener sees the state after the change.
                        if (items.get(index) != null && items.get(index).isChecked()) {
                            items.get(index).setChecked(false);
                            holder.checkImages.get(index).setBackgroundDrawable(null);
                            holder.itemLayouts.get(index).setBackgroundDrawable(null);
                        } else {
                            items.get(index).setChecked(true);
                            holder.checkImages.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                            holder.itemLayouts.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));

                        }
                        listener.onRecyclerViewItemClicked(position, index);
                    }
                });
                holder.rowLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The log line builds an external-storage-prefixed path only for logging;
                        // showView receives the item's path unchanged.
                        File file = new File(items.get(index).getFilePath());
                        Log.d("TAG", "onClick: " + new File(Environment.getExternalStorageDirectory() + items.get(index).getFilePath()).getPath());
                        showView(items.get(index).getFilePath(), file.getName());

                    }
                });
            }
        } else {
            // In this branch sizeItem is at most 5, so every i passes the i < 5 checks below.
            for (int i = 0; i < sizeItem; i++) {
                if (i < 5) {
                    holder.fileNames.get(i).setText(items.get(i).getFileName());
                }
            }
            for (int i = 0; i < sizeItem; i++) {
                if (items.get(i) != null && items.get(i).isChecked() == false) {
                    if (i < 5) {
                        holder.checkImages.get(i).setBackgroundDrawable(null);
                        holder.itemLayouts.get(i).setBackgroundDrawable(null);
                    }


                } else {
                    if (i < 5) {
                        holder.checkImages.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                        holder.itemLayouts.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));
                    }

                }

                if (i < 5) {
                    final int index = i;
                    holder.checkImages.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (items.get(index) != null && items.get(index).isChecked()) {
                                items.get(index).setChecked(false);
                                holder.checkImages.get(index).setBackgroundDrawable(null);
                                holder.itemLayouts.get(index).setBackgroundDrawable(null);
                            } else {
                                items.get(index).setChecked(true);
                                holder.checkImages.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                                holder.itemLayouts.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));

                            }

                            listener.onRecyclerViewItemClicked(position, index);
                        }
                    });

                    holder.rowLayouts.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("TAG", "onClick: " + new File(Environment.getExternalStorageDirectory() + items.get(index).getFilePath()).getPath());
                            showView(items.get(index).getFilePath(), new File(items.get(index).getFilePath()).getName());
                        }
                    });
                }

            }
            // Hides the slots past the last item, along with "more". Example: 3 items hide slots 3
            // and 4; exactly 5 items run no iteration, so "more" stays visible.
            for (int i = sizeItem; i < holder.images.size(); i++) {
                holder.rowLayouts.get(i).setVisibility(View.GONE);
                holder.moreText.setVisibility(View.GONE);
            }
        }

        // -1 stands for the whole group rather than one slot.
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRecyclerViewItemClicked(position, -1);
            }
        });
    }

    /**
     * Fills a grid group with image thumbnails and their check state, in the same way as the list
     * version, but with a threshold of 8 items and rows that collapse when few items remain.
     */
    private void setDataGridHolder(final FileManagerViewHolder holder, FileObject fileObject, final int position) {
        holder.titleText.setText(fileObject.getAlpha());

        // Both optional rows and every image and check view are reset to visible, since an earlier
        // binding of this recycled holder may have hidden them.
        holder.secondRow.setVisibility(View.VISIBLE);
        holder.thirdRow.setVisibility(View.VISIBLE);

        for (int i = 0; i < holder.imageViews.size(); i++) {
            holder.imageViews.get(i).setVisibility(View.VISIBLE);
            // Only check views at indices below 8 are touched, both here and where views are
            // hidden later.
            if (i < 8) {
                holder.checkViews.get(i).setVisibility(View.VISIBLE);
            }
        }
        holder.moreText.setVisibility(View.VISIBLE);
        final List<Item> items = fileObject.getItems();

        String time = getTimeLevel(items);

        if (time != null) {
            holder.timeText.setText(time);
        }

        final int size = items.size();
        // With more than eight items, a thumbnail is loaded into every image view and the check
        // state is bound for every check view; the other items stay behind "more".
        if (size > 8) {
            for (int i = 0; i < holder.imageViews.size(); i++) {

                // Glide loads the image from a local file URI built from the item's path.
                Glide.with(mContext).load(Uri.fromFile(new File(items.get(i).getFilePath()))).into(holder.imageViews.get(i));
            }

            for (int i = 0; i < holder.checkViews.size(); i++) {


                // As in the list version, a null item takes the checked drawables.
                if (items.get(i) != null && items.get(i).isChecked() == false) {
                    holder.checkViews.get(i).setBackgroundDrawable(null);
                    holder.rowLayouts.get(i).setBackgroundDrawable(null);

                } else {
                    holder.checkViews.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                    holder.rowLayouts.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));

                }

                final int index = i;
                holder.checkViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (items.get(index) != null && items.get(index).isChecked()) {
                            items.get(index).setChecked(false);
                            holder.checkViews.get(index).setBackgroundDrawable(null);
                            holder.rowLayouts.get(index).setBackgroundDrawable(null);
                        } else {
                            items.get(index).setChecked(true);
                            holder.checkViews.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                            holder.rowLayouts.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));

                        }

                        listener.onRecyclerViewItemClicked(position, index);
                    }
                });

                holder.imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.d("TAG", "onClick: " + new File(Environment.getExternalStorageDirectory() + items.get(index).getFilePath()).getPath());
                        showView(items.get(index).getFilePath(), new File(items.get(index).getFilePath()).getName());

                    }
                });
            }

        } else {
            // With eight or fewer items, only the first size image and check views are filled.
            for (int i = 0; i < size; i++) {
                Glide.with(mContext).load(Uri.fromFile(new File(items.get(i).getFilePath()))).into(holder.imageViews.get(i));
            }

            for (int i = 0; i < size; i++) {

                if (items.get(i) != null && items.get(i).isChecked() == false) {
                    holder.checkViews.get(i).setBackgroundDrawable(null);
                    holder.rowLayouts.get(i).setBackgroundDrawable(null);

                } else {

                    holder.checkViews.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                    holder.rowLayouts.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));

                }

                final int index = i;
                holder.checkViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (items.get(index) != null && items.get(index).isChecked()) {
                            items.get(index).setChecked(false);
                            holder.checkViews.get(index).setBackgroundDrawable(null);
                            holder.rowLayouts.get(index).setBackgroundDrawable(null);
                        } else {
                            items.get(index).setChecked(true);
                            holder.checkViews.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.checked));
                            holder.rowLayouts.get(index).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));

                        }

                        listener.onRecyclerViewItemClicked(position, index);
                    }
                });


                holder.imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.d("TAG", "onClick: " + new File(Environment.getExternalStorageDirectory() + items.get(index).getFilePath()).getPath());
                        showView(items.get(index).getFilePath(), new File(items.get(index).getFilePath()).getName());

                    }
                });
            }

            // Hides image views from index size onward, and check views only where the index is
            // below 8.
            for (int i = size; i < holder.imageViews.size(); i++) {
                holder.imageViews.get(i).setVisibility(View.GONE);
                if (i < 8) {
                    holder.checkViews.get(i).setVisibility(View.GONE);
                }

            }

            // Rows collapse at thresholds of 3 and 6 items. Example: 5 items hide the third row, 2
            // items hide the second and third, 7 or 8 keep all rows.
            if (size > 3 && size <= 6) {
                holder.thirdRow.setVisibility(View.GONE);
            } else if (size <= 3) {
                holder.secondRow.setVisibility(View.GONE);
                holder.thirdRow.setVisibility(View.GONE);
            }
            // All items fit in the grid, so "more" is hidden.
            holder.moreText.setVisibility(View.GONE);
        }
        holder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onRecyclerViewItemClicked(position, -1);
            }
        });
    }

    /**
     * Turns the first item's level-date code into a phrase, e.g. "g" gives "about 1 hour" and "u"
     * gives "earlier". A code that no branch matches is returned unchanged, and a null or empty
     * list gives null.
     */
    private String getTimeLevel(List<Item> items) {
        String result = null;
        if (items != null && items.size() != 0) {
            result = items.get(0).getLevelDate();
            Log.d("getTimeLevel", result);
            if (result.equals("u")) {
                result = "earlier";
            } else if (result.equals("t")) {
                result = "about 3 weeks";
            } else if (result.equals("s")) {
                result = "about 2 weeks";
            } else if (result.equals("r")) {
                result = "about 1 weeks";
            } else if (result.equals("q")) {
                result = "about 5 days";
            } else if (result.equals("p")) {
                result = "about 4 days";
            } else if (result.equals("o")) {
                result = "about 3 days";
            } else if (result.equals("n")) {
                result = "about 2 days";
            } else if (result.equals("m")) {
                result = "about 1 day";
            } else if (result.equals("l")) {
                result = "about 5 hours";
            } else if (result.equals("k")) {
                result = "about 4 hours";
            } else if (result.equals("i")) {
                result = "about 3 hours";
            } else if (result.equals("h")) {
                result = "about 2 hours";
            } else if (result.equals("g")) {
                result = "about 1 hour";
            } else if (result.equals("f")) {
                result = "about 10 minutes";
            } else if (result.equals("e")) {
                result = "about 5 minutes";
            } else if (result.equals("d")) {
                result = "about 4 minutes";
            } else if (result.equals("c")) {
                result = "about 3 minutes";
            } else if (result.equals("b")) {
                result = "about 2 minutes";
            } else if (result.equals("a")) {
                result = "about 1 minute";
            }
        }
        return result;
    }

    public static String getMimeType(String path) {
        // Returns the text after the last dot, not a MIME type. Example: "/x/photo.jpg" gives
        // "jpg"; with no dot, lastIndexOf gives -1, the start becomes 0, and the whole path comes
        // back.
        String fileType = path.substring(path.lastIndexOf(".")+1, path.length());
        return fileType;
    }

    /**
     * Chooses how to open a file: png and jpg go to the in-app picture viewer, paths containing
     * "emulated" are opened as absolute paths through an ACTION_VIEW intent, and any other path is
     * either treated as relative to external storage or triggers the SD-card access dialog,
     * depending on a stored flag.
     */
    public void showView(String path, String name) {

        // The match is case-sensitive, so "PHOTO.JPG" skips the picture viewer and takes the
        // branches below.
        if (getMimeType(path).equals("png") || getMimeType(path).equals("jpg")) {
            Intent intent = new Intent(mContext, ActivityView_Picture.class);
            intent.putExtra("pathUrl", path);
            mContext.startActivity(intent);
        } else if (path.contains("emulated")) {
            Log.d("TAG", "showView: ");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                // The MIME type comes from the file extension through the platform's MimeTypeMap;
                // an unknown extension yields null.
                String mimeType = myMime.getMimeTypeFromExtension(Helper.fileExt(path));
                // FileProvider needs an authority that matches a provider declared in the app
                // manifest; here it is the package name plus ".provider".
                Uri fileUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(path));
                intent.setDataAndType(fileUri, mimeType);
                // Gives the receiving app temporary read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {

                // Reached when no installed app handles the intent. The text viewer opens only for
                // files of 500 KB or less, e.g. 320.5 KB opens and 800 KB does nothing.
                Double size = mStorage.getSize(new File(path), SizeUnit.KB);
                if (!(size > 500)) {
                    Intent intent = new Intent(mContext, ViewTextActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("path", path);
                    mContext.startActivity(intent);
                }
            }
        } else {
            // The path is used as relative to the external storage root only when this stored flag
            // equals 1; otherwise the access dialog is shown.
            if (PrefUtil.getInt(mContext, "shdyyebsksledhsws", 0) == 1) {
                // Example: "/Download/a.pdf" becomes the external storage directory followed by
                // "/Download/a.pdf".
                File file = new File(Environment.getExternalStorageDirectory() + path);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    String mimeType = myMime.getMimeTypeFromExtension(Helper.fileExt(file.getAbsolutePath()));
                    Uri fileUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                    intent.setDataAndType(fileUri, mimeType);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Double size = mStorage.getSize(file, SizeUnit.KB);
                    if (!(size > 500)) {
                        Intent intent = new Intent(mContext, ViewTextActivity.class);
                        intent.putExtra("name", file.getName());
                        intent.putExtra("path", file.getAbsolutePath());
                        mContext.startActivity(intent);
                    }
                }
            } else {

                // Casts the context to Activity, so reaching this branch requires the adapter to
                // have been built with an Activity.
                Dialog_Access_SDCard accessDialog = new Dialog_Access_SDCard((Activity) mContext, path);
                accessDialog.dialogAlter();
            }

        }

    }

    /**
     * Looks up the native-ad layout's views; this adapter never fills them, since onBindViewHolder
     * returns early for ad rows.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {

        View adView;
        ImageView adImage;
        TextView adTitle;
        TextView adBody;
        Button ctaButton;
        LinearLayout adChoicesContainer;
        MediaView mediaView;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            adView = itemView;
            adImage = itemView.findViewById(R.id.adImage);
            adTitle = itemView.findViewById(R.id.tvAdTitle);
            adBody = itemView.findViewById(R.id.tvAdBody);
            ctaButton = itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            mediaView = itemView.findViewById(R.id.mediaView);

        }
    }
}
