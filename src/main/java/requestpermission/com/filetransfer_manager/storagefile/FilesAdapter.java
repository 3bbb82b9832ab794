/*
 * Binds File objects to file_line_view rows: folders get a folder icon and an arrow, files an icon
 * and a readable size from Storage, and every row its last-modified time. The list is held by
 * reference from setFiles. Each bind installs a click listener that passes the row's File and view
 * to the listener given through setListener.
 */
package requestpermission.com.filetransfer_manager.storagefile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.snatik.storage.Storage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;

/**
 * One folder's listing in the copy/move folder picker. A tap on any row goes to the listener's
 * onClick, which opens a folder or the file.
 */
public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.FileViewHolder> {

    /**
     * Empty until setFiles, so a new adapter reports no rows.
     */
    private List<File> mFiles = new ArrayList<>();
    /**
     * Used here only to format file sizes.
     */
    private Storage mStorage;
    private OnFileItemListener mListener;

    public FilesAdapter(Context context, int type) {
        mStorage = new Storage(context);
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_line_view, parent, false);
        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        // final so the click listener below captures this row's File instead of reading the
        // position later.
        final File file = mFiles.get(position);
        holder.nameText.setText(file.getName());
        // Month/day/year and 24-hour time in the default locale and time zone; a new formatter is
        // made per bind.
        holder.dateText.setText(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date(file.lastModified())));
        // Both branches set every visibility, since a recycled row may last have shown the other
        // kind.
        if (file.isDirectory()) {
            holder.iconImage.setImageResource(R.drawable.iv_folder);
            holder.sizeText.setVisibility(View.GONE);
            holder.rightImage.setVisibility(View.VISIBLE);
        } else {
            holder.iconImage.setImageResource(R.drawable.ic_file);
            holder.sizeText.setVisibility(View.VISIBLE);
            holder.sizeText.setText(mStorage.getReadableSize(file));
            holder.rightImage.setVisibility(View.GONE);
        }
        // Replaced on every bind, so a recycled row reports its new File.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must have been called before the first tap.
                mListener.onClick(file, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    public void setFiles(List<File> files) {
        // Kept by reference, not copied; rows change only after the caller notifies the adapter.
        mFiles = files;
    }

    public void setListener(OnFileItemListener listener) {
        mListener = listener;
    }

    /**
     * Finds the row's views once, so binding does not search the view tree.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView sizeText;
        TextView dateText;
        ImageView iconImage;
        ImageView rightImage;

        FileViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            sizeText = itemView.findViewById(R.id.size);
            dateText = itemView.findViewById(R.id.txtDate);
            iconImage = itemView.findViewById(R.id.icon);
            rightImage = itemView.findViewById(R.id.ivRight);
        }
    }

    /**
     * onCheckBox is part of the contract, but this adapter only ever calls onClick.
     */
    public interface OnFileItemListener {
        void onClick(File file, View view);

        void onCheckBox(File file);
    }
}
