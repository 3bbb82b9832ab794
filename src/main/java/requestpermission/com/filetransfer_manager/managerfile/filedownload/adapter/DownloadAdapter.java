/*
 * Shows a mixed list of file entries and ad entries in a RecyclerView, choosing each row's layout
 * from the class of its item. A file row shows an icon or a thumbnail chosen from the text after
 * the last dot in its path, plus its name, last-modified date and size. The row is marked when an
 * equal entry is in the shared Cache.selectedList. Tapping the open area starts a picture viewer,
 * an external viewer through a FileProvider URI, or a text viewer as a fallback. Tapping the check
 * icon reports the row position to the registered OnItemClickListener, so setList and
 * setOnItemClickListener must be called before rows are bound or tapped.
 */
package requestpermission.com.filetransfer_manager.managerfile.filedownload.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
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
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import requestpermission.com.filetransfer_manager.ActivityView_Picture;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;

/**
 * Uses the base ViewHolder type so one adapter can hold both MyViewHolder and NativeAdViewHolder;
 * onBindViewHolder casts back to the right holder according to the view type.
 */
public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Used only to measure a file in kilobytes when no installed app can open it, which decides
     * whether the text viewer fallback runs.
     */
    private Storage mStorage;
    /**
     * Holds AppFile rows and Ad entries side by side. getItemCount, getItemViewType and
     * onBindViewHolder all read it directly, so it must be set before the adapter is attached.
     */
    private List<Object> list;
    /**
     * Read on every file row bind, so a change shows only on rows that are bound again afterwards.
     */
    private boolean hideCheckBox;
    private boolean pCheck;
    /**
     * View type codes returned by getItemViewType and switched on when holders are created and
     * bound.
     */
    private static final int FILE_ROW = 0;
    private static final int NATIVE_AD = 1;
    /**
     * Called from the check icon's click without a null check, so it must be registered before any
     * row can be tapped.
     */
    private OnItemClickListener onItemClickListener;
    public List<Object> getList() {
        return list;
    }
    public void setList(List<Object> list) {
        this.list = list;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int pos);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public DownloadAdapter(Context context){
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

    /**
     * Inflates the file row or the native ad layout by view type; a type matching neither case
     * leaves the returned holder null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case FILE_ROW:
                View v1 = inflater.inflate(R.layout.item_view_download, parent, false);
                viewHolder = new MyViewHolder(v1);
                break;
            case NATIVE_AD:
                View adView = inflater.inflate(R.layout.item_native_ad, parent, false);
                viewHolder = new NativeAdViewHolder(adView);
                break;
        }
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        switch (viewType){
            case FILE_ROW:
                final MyViewHolder fileHolder = (MyViewHolder) holder;
                // The cast holds because getItemViewType returns FILE_ROW only for AppFile items.
                final AppFile appFile = (AppFile)list.get(position);
                // A new P2PFileInfo is built from the row on each bind, so the contains lookup
                // finds a selected entry through equals rather than by identity.
                final P2PFileInfo info = new P2PFileInfo();
                info.name = appFile.getFileName();
                info.type = appFile.getFileType();
                // File.length gives 0 when the path no longer exists, so a missing file is looked
                // up with size 0.
                info.size = new File(appFile.getFilePath()).length();
                info.path = appFile.getFilePath();

                if (Cache.selectedList.contains(info)){
                    fileHolder.selectCheck.setImageResource(R.drawable.checked);
                    fileHolder.selectedBackground.setVisibility(View.VISIBLE);
                }else {
                    fileHolder.selectCheck.setImageResource(R.drawable.select_item_uncheck_view);
                    fileHolder.selectedBackground.setVisibility(View.GONE);
                }

                // Directories are tested first, so a folder whose name ends in something like
                // ".jpg" still gets the folder icon. The extension comparisons that follow are
                // case-sensitive.
                if (new File(appFile.getFilePath()).isDirectory()){
                    fileHolder.photo.setImageResource(R.drawable.iv_folder);
                    fileHolder.photo.setVisibility(View.VISIBLE);
                    fileHolder.thumbnail.setVisibility(View.GONE);
                }else if(getMimeType(appFile.getFilePath()).equals("doc")){
                    fileHolder.photo.setVisibility(View.VISIBLE);
                    fileHolder.thumbnail.setVisibility(View.GONE);
                    fileHolder.photo.setImageResource(R.drawable.doc);
                    fileHolder.photo.setPadding(12, 12, 12, 12);
                }else if(getMimeType(appFile.getFilePath()).equals("pdf")){
                    fileHolder.photo.setVisibility(View.VISIBLE);
                    fileHolder.thumbnail.setVisibility(View.GONE);
                    fileHolder.photo.setImageResource(R.drawable.pdf);
                    fileHolder.photo.setPadding(12, 12, 12, 12);
                }else if(getMimeType(appFile.getFilePath()).equals("txt")){
                    fileHolder.photo.setVisibility(View.VISIBLE);
                    fileHolder.thumbnail.setVisibility(View.GONE);
                    fileHolder.photo.setImageResource(R.drawable.txt);
                    fileHolder.photo.setPadding(12, 12, 12, 12);
                }else if(getMimeType(appFile.getFilePath()).equals("zip")
                        || getMimeType(appFile.getFilePath()).equals("rar")){
                    fileHolder.photo.setVisibility(View.VISIBLE);
                    fileHolder.thumbnail.setVisibility(View.GONE);
                    fileHolder.photo.setImageResource(R.drawable.zip);
                    fileHolder.photo.setPadding(12, 12, 12, 12);
                }else if(getMimeType(appFile.getFilePath()).equals("png")
                        || getMimeType(appFile.getFilePath()).equals("jpg")
                        || getMimeType(appFile.getFilePath()).equals("mp4")){
                    // Glide loads the thumbnail straight from the file path. The photo is made
                    // INVISIBLE rather than GONE so it keeps its place in the layout. Its padding
                    // is reset because a recycled holder may still have the 12-pixel padding from
                    // an icon row.
                    Glide.with(context).load(appFile.getFilePath()).into(fileHolder.thumbnail);
                    fileHolder.photo.setVisibility(View.INVISIBLE);
                    fileHolder.thumbnail.setVisibility(View.VISIBLE);
                    fileHolder.photo.setPadding(0, 0, 0, 0);
                }else if(getMimeType(appFile.getFilePath()).equals("mp3")){
                    fileHolder.photo.setVisibility(View.VISIBLE);
                    fileHolder.thumbnail.setVisibility(View.GONE);
                    fileHolder.photo.setImageResource(R.drawable.mp3);
                    fileHolder.photo.setPadding(12, 12, 12, 12);
                }else if(getMimeType(appFile.getFilePath()).equals("apk")){
                    fileHolder.photo.setVisibility(View.VISIBLE);
                    fileHolder.thumbnail.setVisibility(View.GONE);
                    fileHolder.photo.setImageResource(R.drawable.apk);
                    fileHolder.photo.setPadding(12, 12, 12, 12);
                }else {
                    // Any other kind, or an upper-case extension, gets the plain file icon.
                    fileHolder.photo.setVisibility(View.VISIBLE);
                    fileHolder.thumbnail.setVisibility(View.GONE);
                    fileHolder.photo.setImageResource(R.drawable.ic_file);
                    fileHolder.photo.setPadding(12, 12, 12, 12);
                }
                fileHolder.appName.setText(appFile.getFileName());

                final File file = new File(appFile.getFilePath());
                // Builds a new formatter on each bind and prints the last-modified time as
                // month-day-year.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
                fileHolder.modifiedText.setText(""+dateFormat.format(file.lastModified()));
                // The size is read from disk again here, separately from the value stored in info
                // above.
                fileHolder.sizeText.setText(DeviceUtils.convertByte(file.length()));

                fileHolder.openFileButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only png and jpg open in the in-app picture viewer; mp4 gets a thumbnail
                        // in the list but goes through the external viewer path.
                        if (getMimeType(file.getPath()).equals("png") || getMimeType(file.getPath()).equals("jpg")){
                            Intent intent = new Intent(context, ActivityView_Picture.class);
                            intent.putExtra("pathUrl",file.getPath());
                            context.startActivity(intent);
                        }else {
                            // A path containing "emulated" is used as it stands. Any other path is
                            // treated as relative to external storage in the else branch.
                            if (file.getPath().contains("emulated")) {
                                try {
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(file.getAbsolutePath()));
                                    // The content URI comes from the FileProvider whose authority
                                    // is the package name plus ".provider", and the read grant
                                    // flag lets the receiving app open it.
                                    intent2.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file), mimeType);
                                    intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(intent2);
                                } catch (ActivityNotFoundException e) {
                                    double fileKilo = mStorage.getSize(file, SizeUnit.KB);
                                    if (!(fileKilo > 500)) {
                                        Intent intent2 = new Intent(context, ViewTextActivity.class);
                                        intent2.putExtra("name", file.getName());
                                        intent2.putExtra("path", file.getAbsolutePath());
                                        context.startActivity(intent2);
                                    }
                                }
                            } else {
                                // Concatenates the storage root and the path as strings; for
                                // example, "/Download/a.txt" becomes the external storage
                                // directory followed by "/Download/a.txt".
                                final File storageFile = new File(Environment.getExternalStorageDirectory() + file.getPath());
                                try {
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                    String mimeType1 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(storageFile.getAbsolutePath()));
                                    intent1.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", storageFile), mimeType1);
                                    intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(intent1);
                                } catch (ActivityNotFoundException e) {
                                    // The same 500 KB limit as the emulated branch, but measured
                                    // on the prefixed file.
                                    double fileKilo = mStorage.getSize(storageFile, SizeUnit.KB);
                                    if (!(fileKilo > 500)) {
                                        Intent intent1 = new Intent(context, ViewTextActivity.class);
                                        intent1.putExtra("name", storageFile.getName());
                                        intent1.putExtra("path", storageFile.getAbsolutePath());
                                        context.startActivity(intent1);
                                    }
                                }

                            }
                        }
                    }
                });

                fileHolder.selectCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position captured when this row was bound, not a position
                        // looked up at click time.
                        onItemClickListener.onItemClick(v,position);
                    }
                });
                // The check icon's visibility is set in both cases so a recycled row doesn't keep
                // the state from its previous binding.
                if (isHideCheckBox()){
                    fileHolder.selectCheck.setVisibility(View.GONE);
                }else if(!isHideCheckBox()){
                    fileHolder.selectCheck.setVisibility(View.VISIBLE);
                }

                break;
            case NATIVE_AD:
                // Ad rows are created but not filled in here; their views stay as the layout
                // inflates them.
                break;

        }

    }

    /**
     * Looks up the ad layout's image, text, button, AdChoices container and media views once per
     * holder.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView adImage;
        TextView adTitle;
        TextView adBody;
        Button ctaButton;
        LinearLayout adChoicesContainer;
        MediaView mediaView;


        NativeAdViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            adImage = itemView.findViewById(R.id.adImage);
            adTitle = itemView.findViewById(R.id.tvAdTitle);
            adBody =  itemView.findViewById(R.id.tvAdBody);
            ctaButton = itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            mediaView = itemView.findViewById(R.id.mediaView);
        }

    }

    /**
     * Caches the file row's views so binding doesn't repeat findViewById; thumbnail is the Glide
     * target, and photo holds the fixed icons.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView photo;
        AppCompatTextView appName;
        AppCompatTextView sizeText;
        AppCompatTextView modifiedText;
        RelativeLayout selectedBackground;
        AppCompatImageView selectCheck;
        RelativeLayout openFileButton;
        AppCompatImageView thumbnail;


        public MyViewHolder(View v){
            super(v);
            photo = v.findViewById(R.id.photo);
            appName = v.findViewById(R.id.nameApp);
            sizeText = v.findViewById(R.id.txtSized);
            modifiedText = v.findViewById(R.id.txtModifiled);
            selectedBackground = v.findViewById(R.id.bg_item_selected);
            selectCheck = v.findViewById(R.id.apps_select_check);
            openFileButton = v.findViewById(R.id.btnOpenFile);
            thumbnail = v.findViewById(R.id.ivPhoto);
        }
    }




    /**
     * AppFile maps to FILE_ROW and Ad maps to NATIVE_AD; any other object yields -1, which neither
     * switch handles.
     */
    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = getList().get(position);
        if (recyclerViewItem instanceof AppFile) {
            return FILE_ROW;
        } else if (recyclerViewItem instanceof Ad)
            return NATIVE_AD;
        else return -1;
    }
    /**
     * Returns the text after the last dot, which is not a MIME type. For example, "/x/Song.MP3"
     * gives "MP3", which misses the lower-case "mp3" test. With no dot, lastIndexOf gives -1, so
     * the whole path comes back. A dot only in a folder name, as in "/a.b/file", gives "b/file".
     */
    public static String getMimeType(String path) {
        return path.substring(path.lastIndexOf(".") + 1, path.length());
    }

    /**
     * Gives the raw list entry, which is either an AppFile or an Ad; callers must check its type
     * themselves.
     */
    public Object getItem(int position) {
        return getList().get(position);
    }

    /**
     * Counts ad entries as well as files, since both share the one list.
     */
    @Override
    public int getItemCount() {

        return getList().size();
    }
}
