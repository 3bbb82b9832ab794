/*
 * Lists video files in a RecyclerView whose entries can mix AppFile objects with com.facebook.ads
 * Ad objects, picking a layout for each entry by its runtime type. File rows show name, date,
 * size, a Glide-loaded thumbnail and a check state read from the shared Cache.selectedList, while
 * ad rows get their own holder. A tap on a file row's check image is passed to the
 * OnItemClickListener with the holder's current position. pCheck chooses between counting the
 * whole list and a short preview.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.framgment;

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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.RecyclerViewAnimator;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;

public class FileVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds AppFile and Ad entries together. getItemViewType branches on each entry's class, so
     * the order of this list sets where ad rows appear.
     */
    private List<Object> list;
    private Context context;
    private RecyclerViewAnimator mAnimator;
    /**
     * False by default. While false, a list longer than five is counted as three rows.
     */
    boolean pCheck;
    /**
     * These view-type codes are returned by getItemViewType and switched on when creating and
     * binding, so they must stay distinct.
     */
    private static final int FILE_ROW = 0;
    private static final int NATIVE_AD = 1;

    public List<Object> getList() {
        return list;
    }


    public void setList(List<Object> list) {
        this.list = list;
    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FileVideoAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        mAnimator = new RecyclerViewAnimator(recyclerView);

    }

    public boolean ispCheck() {
        return pCheck;
    }

    public void setpCheck(boolean pCheck) {
        this.pCheck = pCheck;
    }

    public OnItemClickListenerCheckBox onItemClickListenerCheckBox;

    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox onItemClickListenerCheckBox) {
        this.onItemClickListenerCheckBox = onItemClickListenerCheckBox;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Each type inflates its own layout, and both kinds of view are handed to mAnimator when
        // created.
        switch (viewType) {
            case FILE_ROW:
                View v1 = inflater.inflate(R.layout.view_item_video, viewGroup, false);
                mAnimator.onCreateViewHolder(v1);
                viewHolder = new MyViewHolder(v1);
                break;
            case NATIVE_AD:
                View v3 = inflater.inflate(R.layout.item_native_ad, viewGroup, false);
                mAnimator.onCreateViewHolder(v3);
                viewHolder = new NativeAdViewHolder(v3);
                break;
            default:
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Dispatches on the same type code used at creation, so the cast below matches the holder
        // built for this position.
        switch (getItemViewType(position)) {
            case FILE_ROW:
                final MyViewHolder holder = (MyViewHolder) viewHolder;
                // The cast holds because FILE_ROW is returned only for AppFile entries.
                final AppFile file = (AppFile) list.get(position);
                P2PFileInfo info = new P2PFileInfo();
                info.name = file.getFileName();
                info.type = file.getFileType();
                // Size comes from disk, and a path with no file gives 0.
                info.size = new File(file.getFilePath()).length();
                info.path = file.getFilePath();

                // Selection is shown by making the highlight layout visible or gone. Both branches
                // set it so that recycled holders reset.
                if (Cache.selectedList.contains(info)) {
                    holder.selectCheck.setImageResource(R.drawable.checked);
                   holder.selectedBackground.setVisibility(View.VISIBLE);
                } else {
                    holder.selectCheck.setImageResource(R.drawable.select_item_uncheck_view);
                    holder.selectedBackground.setVisibility(View.GONE);
                }

                holder.appName.setText(file.getFileName());
                File videoFile = new File(file.getFilePath());

                // Month-day-year with hyphens. A lastModified of 0 formats as the epoch day in the
                // device's time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");

                String formattedDate = formatter.format(videoFile.lastModified());
                holder.dateText.setText("" + formattedDate);
                long size = videoFile.length();
                holder.sizeText.setText(DeviceUtils.convertByte(size));
                holder.selectCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the holder's layout position when the tap happens, so a row that
                        // moved after binding reports where it sits now.
                        int pos = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.selectCheck, pos);

                    }
                });
                // Glide loads the file path into the photo view and shows a copy at a tenth of
                // full size while the full image loads.
                Glide.with(context).load(file.getFilePath()).thumbnail(0.1f).into(holder.photo);
                break;
            // Ad rows need no per-position data here, since their holder only caches views.
            case NATIVE_AD:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // AppFile gives FILE_ROW and an Ad gives NATIVE_AD, so the type follows the entry, not its
        // index.
        Object object = getList().get(position);
        if (object instanceof AppFile) {
            return FILE_ROW;
        } else if (object instanceof Ad) {
            return NATIVE_AD;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Ad entries count too. Example: with pCheck false, 6 entries give 6 - (6 - 3) = 3 and 5
        // entries give 5. With pCheck true, all entries are counted.
        return !ispCheck() ? getList().size() > 5 ? getList().size() - (getList().size() - 3) : getList().size() : getList().size();
    }

    /**
     * Returns the raw entry, which may be an AppFile or an Ad, so callers check its type before
     * casting.
     */
    public Object getItem(int position) {
        return getList().get(position);
    }


    // High-level container to add ad assets.
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View adView;
        ImageView adImage;
        TextView adTitle;
        TextView adBody;
        MediaView mediaView;
        Button ctaButton;
        LinearLayout adChoicesContainer;

        /**
         * Caches the ad layout's views once per holder, instead of looking them up on each bind.
         */
        NativeAdViewHolder(View itemView) {
            super(itemView);
            adView = itemView;
            adImage = (ImageView) itemView.findViewById(R.id.adImage);
            adTitle = (TextView) itemView.findViewById(R.id.tvAdTitle);
           adBody = (TextView) itemView.findViewById(R.id.tvAdBody);
            ctaButton = (Button) itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.adChoicesContainer);
            mediaView =(MediaView) itemView.findViewById(R.id.mediaView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView photo;
        AppCompatTextView appName;
        AppCompatTextView sizeText;
        AppCompatTextView dateText;

        AppCompatImageView selectCheck;
        RelativeLayout selectedBackground;

        /**
         * Looks up the file row's child views from view_item_video once per holder.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            photo = (AppCompatImageView) itemView.findViewById(R.id.photo);
            appName = (AppCompatTextView) itemView.findViewById(R.id.nameApp);
            sizeText = (AppCompatTextView) itemView.findViewById(R.id.txtSized);
            dateText = (AppCompatTextView) itemView.findViewById(R.id.txtModifiled);
            selectedBackground = (RelativeLayout) itemView.findViewById(R.id.bg_item_selected);
            selectCheck = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);

        }

    }

    public interface OnItemClickListenerCheckBox {

        void onItemClickCheckBox(int position);

    }
    /**
     * Gets the check image and the layout position at the moment of the tap.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
