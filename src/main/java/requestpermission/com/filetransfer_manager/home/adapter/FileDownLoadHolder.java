/*
 * Finds and holds the views of one list-style group row: five slots, each with a row layout, an
 * item layout, an image, a check image and a file-name text, plus one "more", folder-title and
 * time text shared by the group. Every slot list is indexed 0–4 by the adapter, so the order of
 * the add calls decides which layout element serves which slot.
 */
package requestpermission.com.filetransfer_manager.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;

public class FileDownLoadHolder extends RecyclerView.ViewHolder {
    /**
     * The five slot lists are parallel: index i in each refers to the same slot. Binding code
     * loops over one list's size and indexes the others with the same i, so all five must hold the
     * same number of views.
     */
    protected List<RelativeLayout> rowLayouts = new ArrayList<>();
    protected List<ImageView> images = new ArrayList<>();
    protected List<TextView> fileNames = new ArrayList<>();
    protected List<ImageView> checkImages = new ArrayList<>();
    protected List<RelativeLayout> itemLayouts = new ArrayList<>();
    /**
     * The three single views below belong to the group as a whole, not to any slot.
     */
    protected TextView moreText;
    protected TextView folderTitle;
    protected TextView timeText;

    public FileDownLoadHolder(View itemView) {
        super(itemView);

        // Ids ending in 1 to 5 are added in ascending order, so slot i is the (i+1)-th element of
        // each kind; findViewById returns null for an id absent from the inflated layout, and the
        // null is stored like any other entry.
        rowLayouts.add((RelativeLayout) itemView.findViewById(R.id.li_row_1));
        rowLayouts.add((RelativeLayout) itemView.findViewById(R.id.li_row_2));
        rowLayouts.add((RelativeLayout) itemView.findViewById(R.id.li_row_3));
        rowLayouts.add((RelativeLayout) itemView.findViewById(R.id.li_row_4));
        rowLayouts.add((RelativeLayout) itemView.findViewById(R.id.li_row_5));

        itemLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_1));
        itemLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_2));
        itemLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_3));
        itemLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_4));
        itemLayouts.add((RelativeLayout) itemView.findViewById(R.id.rl_5));

        images.add((ImageView) itemView.findViewById(R.id.im_image_1));
        images.add((ImageView) itemView.findViewById(R.id.im_image_2));
        images.add((ImageView) itemView.findViewById(R.id.im_image_3));
        images.add((ImageView) itemView.findViewById(R.id.im_image_4));
        images.add((ImageView) itemView.findViewById(R.id.im_image_5));

        checkImages.add((ImageView) itemView.findViewById(R.id.im_check_1));
        checkImages.add((ImageView) itemView.findViewById(R.id.im_check_2));
        checkImages.add((ImageView) itemView.findViewById(R.id.im_check_3));
        checkImages.add((ImageView) itemView.findViewById(R.id.im_check_4));
        checkImages.add((ImageView) itemView.findViewById(R.id.im_check_5));

        fileNames.add((TextView) itemView.findViewById(R.id.tv_file_name_1));
        fileNames.add((TextView) itemView.findViewById(R.id.tv_file_name_2));
        fileNames.add((TextView) itemView.findViewById(R.id.tv_file_name_3));
        fileNames.add((TextView) itemView.findViewById(R.id.tv_file_name_4));
        fileNames.add((TextView) itemView.findViewById(R.id.tv_file_name_5));
        // These three use the generic findViewById, so no cast is written here, unlike the slot
        // lists above.
        moreText = itemView.findViewById(R.id.tv_more);
        folderTitle = itemView.findViewById(R.id.tv_title_folder);

        timeText = itemView.findViewById(R.id.tv_time_file);
    }
}
