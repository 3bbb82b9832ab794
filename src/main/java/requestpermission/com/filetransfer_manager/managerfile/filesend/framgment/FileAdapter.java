/*
 * Shows AppFile entries in a RecyclerView, each row with name, last-modified date, size and a
 * check image whose state mirrors the shared Cache.selectedList. For every bound row it builds a
 * P2PFileInfo from the file's name, type, on-disk size and path and looks it up in that list, so a
 * row's look depends on selection held outside the adapter. Taps on the check image go to the
 * OnItemClickListener, which is expected to change Cache.selectedList and call
 * notifyDataSetChanged so rows rebind. The pCheck flag chooses between counting the whole list and
 * a short preview.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.framgment;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.RecyclerViewAnimator;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.BaseFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.MyViewHolder> {
    /**
     * Backing rows. setList only swaps the reference, so callers follow it with
     * notifyDataSetChanged. It must be set before the RecyclerView asks for a count, because
     * getItemCount reads its size.
     */
    private List<AppFile> list;
    private Context context;
    /**
     * Built from the RecyclerView given to the constructor, and handed each newly inflated row
     * view in onCreateViewHolder.
     */
    private RecyclerViewAnimator mAnimator;

    public List<AppFile> getList() {
        return list;
    }


    public void setList(List<AppFile> list) {
        this.list = list;
    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FileAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        mAnimator = new RecyclerViewAnimator(recyclerView);

    }

    /**
     * Defaults to false. While false, a list longer than five is counted as three rows; while
     * true, every row is counted.
     */
    private boolean pCheck;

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
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_view_file, viewGroup, false);
        mAnimator.onCreateViewHolder(view);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        BaseFile file = list.get(position);
        P2PFileInfo info = new P2PFileInfo();
        info.name = file.getFileName();
        info.type = file.getFileType();
        // File.length() gives 0 for a path with no file on disk, so such an entry is looked up
        // with size 0.
        info.size = new File(file.getFilePath()).length();
        info.path = file.getFilePath();
        // Matching goes by P2PFileInfo's equality against a freshly built object. Both branches
        // set the image and the background, so a recycled holder never keeps the previous row's
        // look.
        if (Cache.selectedList.contains(info)) {
            holder.selectCheck.setImageResource(R.drawable.checked);
           holder.selectedBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_item_view));
        } else {
            holder.selectCheck.setImageResource(R.drawable.select_item_uncheck_view);
            holder.selectedBackground.setBackgroundDrawable(null);
        }

        holder.appName.setText(list.get(position).getFileName());
        File diskFile = new File(list.get(position).getFilePath());

        // Two-digit month, two-digit day and four-digit year joined by hyphens. A path with no
        // file gives lastModified 0, which formats as the epoch day in the device's time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");

        String formattedDate = formatter.format(diskFile.lastModified());
        holder.dateText.setText("" + formattedDate);
        long size = diskFile.length();
        holder.sizeText.setText(DeviceUtils.convertByte(size));
        // A new listener is attached on every bind, replacing the one left from the holder's
        // previous row. It reports the position captured at bind time, and a listener must have
        // been set before the first tap.
        holder.selectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(holder.selectCheck, position);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Example: with pCheck false, a list of 8 gives 8 - (8 - 3) = 3 and a list of 4 gives 4.
        // With pCheck true, the list's full size is returned.
        return !ispCheck() ? getList().size() > 5 ? getList().size() - (getList().size() - 3) : getList().size() : getList().size();
    }

    /**
     * Indexes the full list, not the counted rows, so a position past the three-row preview is
     * still valid here.
     */
    public AppFile getItem(int position) {
        return getList().get(position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView photo;
        AppCompatTextView appName;
        AppCompatTextView sizeText;
        AppCompatTextView dateText;

        AppCompatImageView selectCheck;
        RelativeLayout selectedBackground;

        /**
         * Looks up the row's child views once per inflated item_view_file, so binding never
         * searches the layout again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            photo = (AppCompatImageView) itemView.findViewById(R.id.photo);
            appName = (AppCompatTextView) itemView.findViewById(R.id.nameApp);
            sizeText = (AppCompatTextView) itemView.findViewById(R.id.txtSized);
            dateText = (AppCompatTextView) itemView.findViewById(R.id.txtModifiled);
            selectCheck = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);
            selectedBackground = (RelativeLayout) itemView.findViewById(R.id.bg_item_selected);
            selectCheck = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);

        }

    }

    public interface OnItemClickListenerCheckBox {

        void onItemClickCheckBox(int position);

    }
    /**
     * Receives the tapped check image and the row position. FragmentMusic implements it to toggle
     * that file in Cache.selectedList.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
