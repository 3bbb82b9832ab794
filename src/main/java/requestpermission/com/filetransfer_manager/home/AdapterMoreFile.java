/*
 * Binds a mixed list of file items and ad objects to a RecyclerView, picking a holder type for
 * each entry from its runtime class. Each file row shows either a fixed icon chosen from the
 * path's extension or a Glide preview, plus the name, modification date and size. It also shows
 * whether the file is in the shared Cache.selectedList. Tapping the open area shows png and jpg in
 * the app's picture viewer; any other file goes to an external app through a FileProvider URI,
 * with the in-app text viewer as a fallback for files of at most 500 KB. Tapping the check mark
 * reports the bound position to an OnItemClickListener.
 */
package requestpermission.com.filetransfer_manager.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import requestpermission.com.filetransfer_manager.RecyclerViewAnimator;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;

public class AdapterMoreFile extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder, so the two values must stay distinct.
     */
    private static final int FILE_ROW = 0;
    private static final int NATIVE_AD = 1;
    /**
     * Every newly inflated row view, file or ad, is handed to this animator in onCreateViewHolder.
     */
    private RecyclerViewAnimator mAnimator;

    /**
     * Entries are Item objects for file rows or Ad objects for ad rows; getItemViewType maps any
     * other class to -1, which neither switch handles.
     */
    private List<Object> list;
    public List<Object> getList() { return list; }
    /**
     * Only replaces the reference without notifying, so the caller refreshes the adapter
     * afterwards; it must run before the RecyclerView first asks for the item count.
     */
    public void setList(List<Object> list) { this.list = list; }

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Used only when no app accepts a file, to measure its size in KB before the text-viewer
     * fallback.
     */
    private Storage mStorage;

    public AdapterMoreFile(Context context, RecyclerView recyclerView) {
        this.mStorage = new Storage(context);
        this.context = context;
        mAnimator = new RecyclerViewAnimator(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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

    private boolean pCheck,hideCheckBox;

    /**
     * Inflates the file-row or ad layout according to the view type; for any type other than the
     * two constants the holder stays null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case FILE_ROW:
                view = inflater.inflate(R.layout.item_view_download_more, parent, false);
                mAnimator.onCreateViewHolder(view);
                holder = new MyViewHolder(view);
                break;

            case NATIVE_AD:
                view = inflater.inflate(R.layout.item_native_ad, parent, false);
                mAnimator.onCreateViewHolder(view);
                holder = new NativeAdViewHolder(view);
                break;
        }

        return holder;

    }

    /**
     * Only FILE_ROW positions are filled in here. A recycled holder keeps whatever its last bind
     * set, so the selection look, icon, padding, text fields and both click listeners are all set
     * again on each bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            case FILE_ROW:
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                final Item item = (Item) getList().get(position);
                // The lookup key is built from the name, path, type 0 and the file's current
                // length, and it is searched for in the shared Cache.selectedList. The equality
                // that P2PFileInfo defines decides the match, so these fields must agree with how
                // selected entries were added.
                final P2PFileInfo fileInfo = new P2PFileInfo();
                fileInfo.name = item.getFileName();
                fileInfo.type = 0;
                fileInfo.size = new File(item.getFilePath()).length();
                fileInfo.path = item.getFilePath();
                // The check icon and the highlight are both set in each branch, so a recycled row
                // cannot keep another file's selection look.
                if (Cache.selectedList.contains(fileInfo)) {
                    myViewHolder.selectCheck.setImageResource(R.drawable.checked);
                    myViewHolder.selectedBackground.setVisibility(View.VISIBLE);

                } else {
                    myViewHolder.selectCheck.setImageResource(R.drawable.select_item_uncheck_view);
                    myViewHolder.selectedBackground.setVisibility(View.GONE);


                }






                Log.d("TAG", "onBindViewHolder: -----------");


                // A load still pending for the recycled holder is cancelled, so it cannot land on
                // a row that shows an icon.
                Glide.clear(myViewHolder.photo);

                // Matching uses the text after the last dot and is case-sensitive, so "PDF" or
                // "JPEG" fall through to the last branch, which loads them with Glide, and the
                // padding is whatever the recycled holder last had.
                if (getMimeType(item.getFilePath()) .equals("doc")) {
                    myViewHolder.photo.setImageResource(R.drawable.doc);
                    myViewHolder.photo.setPadding(12, 12, 12, 12);
                }else if (getMimeType(item.getFilePath()) .equals("pdf")) {
                    myViewHolder.photo.setImageResource(R.drawable.pdf);
                    myViewHolder.photo.setPadding(12, 12, 12, 12);
                }else if (getMimeType(item.getFilePath()).equals("txt")) {
                    myViewHolder.photo.setImageResource(R.drawable.txt);
                    myViewHolder.photo.setPadding(12, 12, 12, 12);
                }else if (getMimeType(item.getFilePath()).equals("zip")||getMimeType(item.getFilePath()).equals("rar")) {
                    myViewHolder.photo.setImageResource(R.drawable.zip);
                    myViewHolder.photo.setPadding(12, 12, 12, 12);
                }else if (getMimeType(item.getFilePath()).equals("png")||getMimeType(item.getFilePath()).equals("jpg") ||getMimeType(item.getFilePath()).equals("mp4")) {

                    // png, jpg and mp4 get a Glide preview with no padding, while the fixed icons
                    // use 12 px on every side.
                    Glide.with(context).load(item.getFilePath()).into(myViewHolder.photo);
                    myViewHolder.photo.setPadding(0, 0, 0, 0);


                }else if (getMimeType(item.getFilePath()).equals("mp3")) {
                    myViewHolder.photo.setImageResource(R.drawable.mp3);
                    myViewHolder.photo.setPadding(12, 12, 12, 12);
                }else if (getMimeType(item.getFilePath()).equals("apk")) {
                    myViewHolder.photo.setImageResource(R.drawable.apk);
                    myViewHolder.photo.setPadding(12, 12, 12, 12);
                } else {
                    Glide.with(context).load(item.getFilePath()).into(myViewHolder.photo);
                }


                myViewHolder.appName.setText(item.getFileName());
                final File itemFile = new File(item.getFilePath());
                // Formats the lastModified milliseconds as month-day-year in the device's default
                // time zone; a file that no longer exists reports 0.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy");
                myViewHolder.modifiedText.setText(simpleDateFormat.format(itemFile.lastModified()) + "");
                // Length is in bytes, e.g. 2048 for a 2 KB file.
                myViewHolder.sizeText.setText(DeviceUtils.convertByte(itemFile.length()));
                // The item and itemFile captured here are the ones bound now, which is why the
                // listener is replaced on every bind.
                myViewHolder.openButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Only the lowercase suffixes png and jpg reach the picture viewer, which
                        // gets the raw path under "pathUrl". Every other suffix, including JPG and
                        // mp4, takes the external-viewer path.
                        if (getMimeType(item.getFilePath()).equals("png")||getMimeType(item.getFilePath()).equals("jpg") ) {

                            Intent imagePreviewScreen = new Intent(context, ActivityView_Picture.class);
                            imagePreviewScreen.putExtra("pathUrl", item.getFilePath());
                            context.startActivity(imagePreviewScreen);
                        } else {


                            // Need to view the whole content then
                            if (itemFile.getPath().contains("emulated")) {
                                try {

                                    // The MIME type comes from Helper.fileExt through MimeTypeMap.
                                    // The file is exposed as a content URI under the authority
                                    // packageName + ".provider", which must match a declared
                                    // FileProvider whose paths cover the file.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                                    final String extension = Helper.fileExt(itemFile.getAbsolutePath());
                                    final String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                                    String authority = context.getApplicationContext().getPackageName() + ".provider";

                                    // getUriForFile throws IllegalArgumentException for a file
                                    // outside the provider's configured paths, and only
                                    // ActivityNotFoundException is caught below.
                                    Uri attachment = FileProvider.getUriForFile(context, authority, itemFile);
                                    intent.setDataAndType(attachment, mimeType);
                                    // The receiving app can read the content URI only because of
                                    // this grant.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // Reached when no installed app accepts the intent. A 600 KB
                                    // file does nothing here, while a 300 KB file opens in
                                    // ViewTextActivity with its name and absolute path.
                                    if (mStorage.getSize(itemFile, SizeUnit.KB) > 500) {
                                        // too large file, unable to view
                                        return;
                                    }
                                    Intent textPreviewScreen = new Intent(context, ViewTextActivity.class);
                                    textPreviewScreen.putExtra("name", itemFile.getName());
                                    textPreviewScreen.putExtra("path", itemFile.getAbsolutePath());
                                    context.startActivity(textPreviewScreen);

                                }


                            } else {


                                // Paths without "emulated", such as a removable card's, are
                                // absolute too and are used as they stand.
                                final File externalFile = itemFile;

                                try {
                                    // Builds the same view intent as the emulated branch and
                                    // applies it to the same file object.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                                    final String extension = Helper.fileExt(externalFile.getAbsolutePath());
                                    final String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                                    String authority = context.getApplicationContext().getPackageName() + ".provider";

                                    Uri attachment = FileProvider.getUriForFile(context, authority, externalFile);
                                    intent.setDataAndType(attachment, mimeType);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    if (mStorage.getSize(externalFile, SizeUnit.KB) > 500) {
                                        // too large file, unable to view
                                        return;
                                    }
                                    Intent textPreviewScreen = new Intent(context, ViewTextActivity.class);
                                    textPreviewScreen.putExtra("name", externalFile.getName());
                                    textPreviewScreen.putExtra("path", externalFile.getAbsolutePath());
                                    context.startActivity(textPreviewScreen);
                                }
                            }
                        }

                    }
                });

                // Reports the position as it was at this bind. The listener must be set before any
                // tap, and it decides what selection change follows.
                myViewHolder.selectCheck.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
                break;

        }
    }


    /**
     * The holder type follows the runtime class of the list entry, which lets ads and files be
     * interleaved in one list.
     */
    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = getList().get(position);
        if (recyclerViewItem instanceof Item) {
            return FILE_ROW;
        } else if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD;
        }
        return -1;

    }

    /**
     * Returns the text after the last dot: "/sdcard/a/photo.jpg" gives "jpg". With no dot,
     * lastIndexOf is -1 and the whole path comes back. A dot only in a folder name, as in
     * "/sdcard/v1.2/readme", gives "2/readme".
     */
    public static String getMimeType(String url)
    {
        url = url.substring(url.lastIndexOf(".") + 1, url.length());
        return url;
    }


    @Override
    public int getItemCount() {
        // Ad entries are counted too, so every position indexes the mixed list directly.
        return getList().size();
    }

    public Object getItem(int i) {
        return getList().get(i);
    }

    /**
     * Receives the tapped check view and the position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the file row's views, each looked up once per inflated layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        AppCompatTextView appName, sizeText, modifiedText;
        AppCompatImageView selectCheck;
        RelativeLayout openButton,selectedBackground;

        public MyViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            appName = (AppCompatTextView) itemView.findViewById(R.id.nameApp);
            sizeText = (AppCompatTextView) itemView.findViewById(R.id.txtSized);
            modifiedText = (AppCompatTextView) itemView.findViewById(R.id.txtModifiled);
            selectCheck = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);
            openButton = (RelativeLayout) itemView.findViewById(R.id.btnOpenFile);
            selectedBackground = (RelativeLayout) itemView.findViewById(R.id.bg_item_selected);


        }
    }

    /**
     * Holds lookups of the ad row layout's title, body, image, media, choices and call-to-action
     * views.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        MediaView mediaView;
        ImageView adImage;
        LinearLayout adChoicesContainer;
        TextView adTitle;
        TextView adBody;
        Button ctaButton;


        NativeAdViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;
            adImage = (ImageView) itemView.findViewById(R.id.adImage);
            adTitle = (TextView) itemView.findViewById(R.id.tvAdTitle);
            adBody = (TextView) itemView.findViewById(R.id.tvAdBody);
            ctaButton = (Button) itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.adChoicesContainer);
            mediaView = (MediaView) itemView.findViewById(R.id.mediaView);
        }

    }
}
