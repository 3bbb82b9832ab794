/*
 * Binds picture items to a grid of thumbnails with a check icon, taking each item's selected state
 * from Cache.selectedList rather than from the item. The list is the caller's own object, so the
 * fragment changes it and calls notifyDataSetChanged. Each bind loads the thumbnail with Glide,
 * rebuilds a P2PFileInfo from the item to test selection, and wires the check icon and the image
 * to the two listener interfaces; the fragment, not the adapter, changes the selection.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.framgment;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.RecyclerViewAnimator;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.filesend.uientity.IInfo;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.MyViewHolder> {

    private Context context;
    /**
     * Not copied; getItemCount and getItem read the caller's list directly.
     */
    private List<IInfo> list;
    private RecyclerViewAnimator mAnimator;
    private OnItemClickListener onItemClickListener;
    /**
     * Must be set before items are bound, because the check-icon click calls it without a null
     * test.
     */
    public OnItemClickListenerCheckBox onItemClickListenerCheckBox;
    private static final String tag = ImageSelectAdapter.class.getSimpleName();

    public ImageSelectAdapter(Context context, List<IInfo> list, RecyclerView recyclerView) {
        this.list = list;
        this.context = context;
        mAnimator = new RecyclerViewAnimator(recyclerView);
    }

    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox onItemClickListenerCheckBox) {
        this.onItemClickListenerCheckBox = onItemClickListenerCheckBox;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pic_item, parent, false);
        // Each new item view is handed to the RecyclerViewAnimator built on the same RecyclerView.
        mAnimator.onCreateViewHolder(view);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getFilePath()). into(holder.image);

        IInfo info = list.get(position);
        P2PFileInfo p2PFileInfo = new P2PFileInfo();
        p2PFileInfo.name = info.getFileName();
        p2PFileInfo.type = info.getFileType();
        // The size is read from disk on every bind, as part of the object tested against the
        // selection.
        p2PFileInfo.size = new File(info.getFilePath()).length();
        p2PFileInfo.path = info.getFilePath();
        // Both branches set the icon, background and listener, since a recycled holder may still
        // show the state of an item bound earlier.
        if (Cache.selectedList.contains(p2PFileInfo))
        {
            holder.selectCheck.setImageResource(R.drawable.checked);
            holder.checkBoxContainer.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_item_view));
            holder.selectCheck.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // position is fixed at bind time; it stays correct because the fragment
                    // rebinds all rows after each toggle.
                    onItemClickListenerCheckBox.onItemClickCheckBox(position);
                }
            });
        }
        else
        {
            holder.selectCheck.setImageResource(R.drawable.select_item_uncheck_view);
            // Clearing the background removes the highlight a recycled view may carry from a
            // selected item.
            holder.checkBoxContainer.setBackgroundDrawable(null);
            holder.selectCheck.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    onItemClickListenerCheckBox.onItemClickCheckBox(position);
                }
            });

        }
        holder.image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Unlike the check listener, this one is optional and reads the holder's current
                // layout position at click time.
                if (onItemClickListener != null)
                onItemClickListener.onItemClick(holder.image, holder.getLayoutPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public IInfo getItem(int pos) {
        return list.get(pos);
    }


    /**
     * Looks up the thumbnail, its container and the check icon once per inflated view, so binds
     * reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        RelativeLayout checkBoxContainer;
        AppCompatImageView selectCheck;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBoxContainer = (RelativeLayout)itemView.findViewById(R.id.ck_name_item_checkbox_image);
            image = (ImageView) itemView.findViewById(R.id.im_item_image);
            selectCheck = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);
        }
    }


    public interface OnItemClickListenerCheckBox {
        void onItemClickCheckBox(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
