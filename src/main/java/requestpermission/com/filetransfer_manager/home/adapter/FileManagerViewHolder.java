/*
 * Caches the child views of one file-manager list row when the row view is created, so binding
 * never repeats findViewById lookups. The constructor looks up a title label, a time label and a
 * "more" label, plus two row containers. It also fills three index-ordered lists: nine thumbnail
 * images, eight relative layouts and eight check images. Position i in each list matches the view
 * id ending in _i, so an adapter can reach a cell by index.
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

public class FileManagerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Index i holds the container with id rl_i, for i from 0 to 7.
     */
    protected List<RelativeLayout> rowLayouts;
    protected List<ImageView>checkViews;
    protected List<ImageView>imageViews;
    protected TextView titleText,timeText,moreText;
    /**
     * Second and third line containers of the cell grid, held apart from the per-cell lists.
     */
    protected View secondRow,thirdRow;

    public FileManagerViewHolder(View v) {
        super(v);
        titleText= ( TextView )v.findViewById(R.id.tv_title_folder);
        timeText = ( TextView )v.findViewById(R.id.tv_time_file);
        moreText = ( TextView )v.findViewById(R.id.tv_more);
        secondRow= v.findViewById(R.id.li_row_2);
        thirdRow= v.findViewById(R.id.li_row_3);
        // The lists start empty and are filled strictly in id order below; reordering the add
        // calls would change which cell an index reaches.
        imageViews=new ArrayList<>();
        checkViews=new ArrayList<>();
        rowLayouts=new ArrayList<>();
        // Nine entries, indices 0 to 8, while the row and check lists hold eight, so index 8
        // exists only in imageViews.
        imageViews.add((ImageView)v.findViewById(R.id.im_image_0));
        imageViews.add((ImageView)v.findViewById(R.id.im_image_1));
        imageViews.add((ImageView)v.findViewById(R.id.im_image_2));
        imageViews.add((ImageView)v.findViewById(R.id.im_image_3));
        imageViews.add((ImageView)v.findViewById(R.id.im_image_4));
        imageViews.add((ImageView)v.findViewById(R.id.im_image_5));
        imageViews.add((ImageView)v.findViewById(R.id.im_image_6));
        imageViews.add((ImageView)v.findViewById(R.id.im_image_7));
        imageViews.add((ImageView)v.findViewById(R.id.im_image_8));
        rowLayouts.add((RelativeLayout) v.findViewById(R.id.rl_0));
        rowLayouts.add((RelativeLayout) v.findViewById(R.id.rl_1));
        rowLayouts.add((RelativeLayout) v.findViewById(R.id.rl_2));
        rowLayouts.add((RelativeLayout) v.findViewById(R.id.rl_3));
        rowLayouts.add((RelativeLayout) v.findViewById(R.id.rl_4));
        rowLayouts.add((RelativeLayout) v.findViewById(R.id.rl_5));
        rowLayouts.add((RelativeLayout) v.findViewById(R.id.rl_6));
        rowLayouts.add((RelativeLayout) v.findViewById(R.id.rl_7));

        checkViews.add((ImageView)v.findViewById(R.id.im_check_0));
        checkViews.add((ImageView)v.findViewById(R.id.im_check_1));
        checkViews.add((ImageView)v.findViewById(R.id.im_check_2));
        checkViews.add((ImageView)v.findViewById(R.id.im_check_3));
        checkViews.add((ImageView)v.findViewById(R.id.im_check_4));
        checkViews.add((ImageView)v.findViewById(R.id.im_check_5));
        checkViews.add((ImageView)v.findViewById(R.id.im_check_6));
        checkViews.add((ImageView)v.findViewById(R.id.im_check_7));
    }


}
