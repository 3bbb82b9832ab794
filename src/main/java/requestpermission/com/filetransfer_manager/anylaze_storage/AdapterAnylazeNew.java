/*
 * Shows a RecyclerView list that mixes file or folder entries with ad entries, and picks each
 * row's layout from the runtime class of its list element. For a file row, onBindViewHolder builds
 * a P2PFileInfo from the entry's path and checks it against the shared Cache.selectedList to draw
 * the checked state. It then picks an icon, or a Glide thumbnail, from the text after the last dot
 * of the path, and reads the file's date and size from disk on every bind. Taps on the check image
 * go to the OnItemClickListener with the row's bound position. The list must be given through
 * setList before the RecyclerView asks for the count or the view types.
 */
package requestpermission.com.filetransfer_manager.anylaze_storage;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.MediaView;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;

public class AdapterAnylazeNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; only FOLDER_EMPTY and NATIVE_AD are produced
     * there and inflated by onCreateViewHolder.
     */
    private static final int NATIVE_AD = 4;
    private static final int APK = 0;
    private static final int FOLDER_EMPTY = 1;
    private static final int BIGFILE = 2;
    private static final int CACHED = 3;


    private Context context;
    private OnItemClickListener onItemClickListener;
    private Storage mStorage;
    /**
     * Elements are expected to be ItemFolder or Ad instances. getItemViewType, getItemCount and
     * getItem all read this list through getList, so it must be non-null before the adapter is
     * attached.
     */
    private List<Object> list;
    private boolean pCheck;
    private boolean hideCheckBox;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AdapterAnylazeNew(Context context, RecyclerView recyclerView) {
        mStorage = new Storage(context);
        this.context = context;
    }

    public boolean ispCheck() {
        return pCheck;
    }

    public boolean isHideCheckBox() {
        return hideCheckBox;
    }

    public void setHideCheckBox(boolean hideCheckBox) {
        this.hideCheckBox = hideCheckBox;
    }

    public void setpCheck(boolean pCheck) {
        this.pCheck = pCheck;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        // viewType is the code from getItemViewType, so FOLDER_EMPTY means an ItemFolder element
        // and NATIVE_AD an Ad element.
        if (viewType == FOLDER_EMPTY) {
            v = inflater.inflate(R.layout.item_view_anylaze, parent, false);
            vh = new MyViewHolderFOLDER(v);
        } else if (viewType == NATIVE_AD) {
            v = inflater.inflate(R.layout.item_native_ad, parent, false);
            vh = new NativeAdViewHolder(v);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Only ItemFolder rows are filled here; ad rows receive no binding in this method.
        if (getItemViewType(position) == FOLDER_EMPTY) {
            final MyViewHolderFOLDER holder = (MyViewHolderFOLDER) viewHolder;
            final ItemFolder itemFolder = (ItemFolder) list.get(position);
            // A new P2PFileInfo is built on each bind, and contains() compares with equals. The
            // row therefore shows as selected only if the stored entry equals one built from this
            // name, type, size and path.
            P2PFileInfo info = new P2PFileInfo();
            info.name = itemFolder.getName();
            info.type = 2;
            info.size = new File(itemFolder.getPath()).length();
            info.path = itemFolder.getPath();
            if (Cache.selectedList.contains(info)) {
                holder.selectCheck.setImageResource(R.drawable.checked);
                holder.selectedBackground.setVisibility(View.VISIBLE);
            } else {
                holder.selectCheck.setImageResource(R.drawable.select_item_uncheck_view);
                holder.selectedBackground.setVisibility(View.GONE);
            }
            // Holders are recycled, so every branch sets the visibility of both image views and
            // the padding again; otherwise a row could keep the thumbnail or padding of the item
            // it showed before. Directories are tested first, so a folder with a dot in its name
            // still gets the folder icon.
            if (new File(itemFolder.getPath()).isDirectory()) {
                holder.photo.setImageResource(R.drawable.iv_folder);
                holder.photo.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
            } else if (getMimeType(itemFolder.getPath()).equals("doc")) {
                holder.photo.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.photo.setImageResource(R.drawable.doc);
                holder.photo.setPadding(12, 12, 12, 12);
            } else if (getMimeType(itemFolder.getPath()).equals("pdf")) {
                holder.photo.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.photo.setImageResource(R.drawable.pdf);
                holder.photo.setPadding(12, 12, 12, 12);
            } else if (getMimeType(itemFolder.getPath()).equals("txt")) {
                holder.photo.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.photo.setImageResource(R.drawable.txt);
                holder.photo.setPadding(12, 12, 12, 12);
            } else if (getMimeType(itemFolder.getPath()).equals("zip") || getMimeType(itemFolder.getPath()).equals("rar")) {
                holder.photo.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.photo.setImageResource(R.drawable.zip);
                holder.photo.setPadding(12, 12, 12, 12);
            } else if (getMimeType(itemFolder.getPath()).equals("png") || getMimeType(itemFolder.getPath()).equals("jpg") || getMimeType(itemFolder.getPath()).equals("mp4")) {
                Glide.with(context)
                        .load(itemFolder.getPath())
                        .into(holder.photoView);
                holder.photo.setVisibility(View.INVISIBLE);
                holder.photoView.setVisibility(View.VISIBLE);
                holder.photo.setPadding(0, 0, 0, 0);

            } else if (getMimeType(itemFolder.getPath()).equals("mp3")) {
                holder.photo.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.photo.setImageResource(R.drawable.mp3);
                holder.photo.setPadding(12, 12, 12, 12);
            } else if (getMimeType(itemFolder.getPath()).equals("apk")) {
                holder.photo.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.photo.setImageResource(R.drawable.apk);
                holder.photo.setPadding(12, 12, 12, 12);
            } else {
                holder.photo.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.GONE);
                holder.photo.setImageResource(R.drawable.ic_file);
                holder.photo.setPadding(12, 12, 12, 12);
            }
            holder.name.setText(itemFolder.getName());

            // customize modified
            File f = new File(itemFolder.getPath());
            // Formats the modification time as month-day-year with two-digit month and day.
            // File.lastModified returns 0 for a missing file, which formats as the start of the
            // epoch in the device time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            String date = sdf.format(f.lastModified());
            holder.modified.setText("" + date);

            // customize size
            long size = f.length();
            holder.size.setText(DeviceUtils.convertByte(size));


            // The click reports the position this row was bound with. onItemClickListener is
            // called directly, so it must be set through setOnItemClickListener before any tap.
            holder.selectCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the element's class: ItemFolder gives FOLDER_EMPTY, Ad gives
        // NATIVE_AD, and any other element gives -1.
        Object recyclerViewItem = getList().get(position);

        if (recyclerViewItem instanceof ItemFolder) {
            return FOLDER_EMPTY;
        } else if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD;
        }
        return -1;

    }

    /**
     * Returns everything after the last dot in the whole path. For example,
     * "/sdcard/Music/song.mp3" gives "mp3". With no dot, lastIndexOf gives -1, the start index
     * becomes 0 and the full path comes back. A dot that appears only in a folder name, as in
     * "/a.b/readme", gives "b/readme".
     */
    public static String getMimeType(String url) {
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    public Object getItem(int position) {
        return getList().get(position);
    }

    /**
     * Implemented by the owner of the adapter; it receives the tapped check view and the adapter
     * position of its row.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    /**
     * Only looks up the native-ad views from item_native_ad; onBindViewHolder puts no content into
     * them.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        //native ad
        ImageView adImage;
        TextView adTitle;
        TextView adBody;
        Button ctaButton;
        MediaView mediaView;
        LinearLayout adChoicesContainer;

        NativeAdViewHolder(final View itemView) {
            super(itemView);
            this.rootView = itemView;

            adImage = (ImageView) itemView.findViewById(R.id.adImage);
            adTitle = (TextView) itemView.findViewById(R.id.tvAdTitle);
            adBody = (TextView) itemView.findViewById(R.id.tvAdBody);
            ctaButton = (Button) itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.adChoicesContainer);
            mediaView = (MediaView) itemView.findViewById(R.id.mediaView);
        }
    }


    /**
     * Holds the views of item_view_anylaze. photo shows a drawable icon and photoView a Glide
     * thumbnail, and each bind leaves only one of the two visible.
     */
    class MyViewHolderFOLDER extends RecyclerView.ViewHolder {


        ImageView photo;
        AppCompatTextView name, size, modified;
        RelativeLayout selectedBackground;
        AppCompatImageView selectCheck;
        RelativeLayout openButton;
        AppCompatImageView photoView;

        public MyViewHolderFOLDER(final View itemView) {
            super(itemView);

            photo = (ImageView) itemView.findViewById(R.id.photo);
            name = (AppCompatTextView) itemView.findViewById(R.id.nameApp);
            size = (AppCompatTextView) itemView.findViewById(R.id.txtSized);
            modified = (AppCompatTextView) itemView.findViewById(R.id.txtModifiled);
            selectedBackground = (RelativeLayout) itemView.findViewById(R.id.bg_item_selected);
            selectCheck = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);
            openButton = (RelativeLayout) itemView.findViewById(R.id.btnOpenFile);
            photoView = (AppCompatImageView) itemView.findViewById(R.id.ivPhoto);

        }
    }

}
