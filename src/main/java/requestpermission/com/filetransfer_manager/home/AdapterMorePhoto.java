/*
 * Binds a mixed list of file items and ad objects as a photo grid. Each file row loads its path
 * through Glide and is highlighted when its file is in the shared Cache.selectedList. Tapping the
 * image opens png and jpg in the app's picture viewer and sends any other file to an external app
 * through a FileProvider URI. When no app accepts it, files of at most 500 KB fall back to the
 * in-app text viewer. Tapping the check mark passes the bound position to an OnItemClickListener.
 */
package requestpermission.com.filetransfer_manager.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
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
import java.util.List;

import requestpermission.com.filetransfer_manager.ActivityView_Picture;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.RecyclerViewAnimator;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;

public class AdapterMorePhoto extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both switches and getItemViewType rely on these two codes staying distinct.
     */
    private static final int FILE_ROW = 0;
    private static final int NATIVE_AD = 1;
    private RecyclerViewAnimator mAnimator;

    /**
     * Holds Item entries for images and Ad entries for ads; any other class makes getItemViewType
     * return -1.
     */
    private List<Object> list;
    public List<Object> getList() { return list; }
    /**
     * Assigns the reference without notifying the adapter; this must happen before the first item
     * count is requested.
     */
    public void setList(List<Object> list) { this.list = list; }

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Consulted only in the fallback, to size a file in KB.
     */
    private Storage mStorage;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The RecyclerView is passed to the animator, which later receives each inflated row view.
     */
    public AdapterMorePhoto(Context context, RecyclerView recyclerView) {
        mStorage = new Storage(context);
        this.context = context;
        mAnimator = new RecyclerViewAnimator(recyclerView);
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
     * Inflates the image tile or the ad layout by type; any other type leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case FILE_ROW:
                view = inflater.inflate(R.layout.item_more_image, parent, false);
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
     * Only image rows are bound. The image, highlight and both listeners are reset on each bind,
     * because recycled holders keep the previous row's state.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        switch (getItemViewType(position)) {
            case FILE_ROW:
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                final Item item = (Item) getList().get(position);
                final File itemFile = new File(item.getFilePath());
                // Loads the path through Glide whatever its extension, replacing the image a
                // recycled holder showed.
                Glide.with(context).load(itemFile.getPath()).into(myViewHolder.image);
                 // The key combines the name, path, type 0 and the current file length, and it
                 // matches only if P2PFileInfo's equality finds the same values among the selected
                 // entries.
                 P2PFileInfo fileInfo = new P2PFileInfo();
                fileInfo.name = item.getFileName();
                fileInfo.type = 0;
                fileInfo.size = new File(item.getFilePath()).length();
                fileInfo.path = item.getFilePath();
                // Selected tiles get the select_item_view background, and unselected ones have it
                // cleared to null so no earlier highlight survives recycling.
                if (Cache.selectedList.contains(fileInfo)) {

                    myViewHolder.selectCheck.setImageResource(R.drawable.checked);
                    myViewHolder.selectedBackground.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.select_item_view));


                } else {
                    myViewHolder.selectCheck.setImageResource(R.drawable.select_item_uncheck_view);
                    myViewHolder.selectedBackground.setBackgroundDrawable(null);

                }









                // The whole image is the open target here. Lowercase png and jpg go to the picture
                // viewer with the path under "pathUrl".
                myViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (getMimeType(item.getFilePath()).equals("png")||getMimeType(item.getFilePath()).equals("jpg") ) {

                            Intent imagePreviewScreen = new Intent(context, ActivityView_Picture.class);
                            imagePreviewScreen.putExtra("pathUrl", item.getFilePath());
                            context.startActivity(imagePreviewScreen);
                        } else {


                            // Need to view the whole content then
                            if (itemFile.getPath().contains("emulated")) {
                                try {

                                    // The MIME type is resolved from the extension, and the file
                                    // is shared as a content URI whose authority must match a
                                    // declared FileProvider that covers its path.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                                    final String extension = Helper.fileExt(itemFile.getAbsolutePath());
                                    final String mimeType = mimeTypeMap.getMimeTypeFromExtension(extension);
                                    String authority = context.getApplicationContext().getPackageName() + ".provider";

                                    Uri attachment = FileProvider.getUriForFile(context, authority, itemFile);
                                    intent.setDataAndType(attachment, mimeType);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // Runs when no app handles the intent. Files over 500 KB end
                                    // the tap with nothing shown; smaller ones open in
                                    // ViewTextActivity.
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
                                    // applies it to the same file.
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

                // Passes the position fixed at bind time, and requires the listener to be set
                // before any tap.
                myViewHolder.selectCheck.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
                break;

        }
    }



    /**
     * Interleaving works because the holder type is read from each entry's runtime class.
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
     * Uses the same suffix rule as the file list: "IMG.PNG" yields "PNG", which fails the
     * lowercase checks in the click handler.
     */
    public static String getMimeType(String url)
    {
        url = url.substring(url.lastIndexOf(".") + 1, url.length());
        return url;
    }


    @Override
    public int getItemCount() {
        // Counts ad entries as well as images.
        return getList().size();
    }

    public Object getItem(int i) {
        return getList().get(i);
    }

    /**
     * Called with the tapped check view and its bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

     /**
      * Holds the tile's image, check mark and highlight container.
      */
     class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        AppCompatImageView selectCheck;
        private RelativeLayout selectedBackground;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.im_image_0);
            selectCheck = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);
            selectedBackground = (RelativeLayout)itemView.findViewById(R.id.ck_name_item_checkbox_image);

        }
    }


    /**
     * Looks up the ad layout's views once per inflation.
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
