/*
 * Shows each entry of the shared static Cache.selectedList as a list row with a type icon or
 * thumbnail, a name, a size and transfer progress, and opens the file in another app when the row
 * is tapped. getCount, getItem and getView all read that list directly, so the adapter holds no
 * copy of its own. getView reuses rows through a ViewHolder stored in the view tag. It binds every
 * field again on each call so that a reused row shows the current entry.
 */
package requestpermission.com.filetransfer_manager.sendfile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.storagefile.Helper;

public class FileTransferAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;

    public FileTransferAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Reads the static list on each call, so a change to Cache.selectedList appears on the next
     * layout pass.
     */
    @Override
    public int getCount() {
        return Cache.selectedList.size();
    }

    @Override
    public Object getItem(int i) {
        return Cache.selectedList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position and is not tied to the file in that row.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up only once. Reused rows get their
        // holder back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.view_file_transfer_item, null);
            holder = new ViewHolder();

            holder.file_image = (ImageView) view.findViewById(R.id.file_image);
            holder.file_name = (TextView) view.findViewById(R.id.file_name);
            holder.file_size = (TextView) view.findViewById(R.id.file_size);
            holder.itemId = (LinearLayout) view.findViewById(R.id.itemId);
            holder.file_trans_speed = (TextView) view.findViewById(R.id.file_trans_speed);
            holder.trans_progress = (ProgressBar) view.findViewById(R.id.trans_progress);


            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final P2PFileInfo fileInfo = Cache.selectedList.get(i);

        if (fileInfo != null) {

            File f = new File(fileInfo.path);
            Log.d("", "getView: " + f.getAbsolutePath());
            Log.d("", "getView: " + getMimeType(f.getPath()));

            // The icon is chosen by an exact, case-sensitive match on the extension. For example,
            // "report.pdf" gives "pdf" and the pdf icon, while "photo.JPG" or "notes.docx" matches
            // nothing and gets ic_file.
            if (getMimeType(fileInfo.path).equals("doc")) {
                holder.file_image.setImageResource(R.drawable.doc);
                // Padding is set in every branch because a reused row may still have the zero
                // padding of an earlier thumbnail row.
                holder.file_image.setPadding(12, 12, 12, 12);
            } else if (getMimeType(fileInfo.path).equals("pdf")) {
                holder.file_image.setImageResource(R.drawable.pdf);
                holder.file_image.setPadding(12, 12, 12, 12);
            } else if (getMimeType(fileInfo.path).equals("txt")) {
                holder.file_image.setImageResource(R.drawable.txt);
                holder.file_image.setPadding(12, 12, 12, 12);
            } else if (getMimeType(fileInfo.path).equals("zip")
                    || getMimeType(fileInfo.path).equals("rar")) {
                holder.file_image.setImageResource(R.drawable.zip);
                holder.file_image.setPadding(12, 12, 12, 12);
            } else if (getMimeType(fileInfo.path).equals("png")
                    || getMimeType(fileInfo.path).equals("jpg")
                    || getMimeType(fileInfo.path).equals("mp4")) {
                // For png, jpg and mp4 files, Glide loads a preview from the path itself, with no
                // padding so the picture fills the view.
                Glide.with(context)
                        .load(fileInfo.path)
                        .into(holder.file_image);
                holder.file_image.setPadding(0, 0, 0, 0);
            } else if (getMimeType(fileInfo.path).equals("mp3")) {
                holder.file_image.setImageResource(R.drawable.mp3);
                holder.file_image.setPadding(12, 12, 12, 12);
            } else if (getMimeType(fileInfo.path).equals("apk")) {
                holder.file_image.setImageResource(R.drawable.apk);
                holder.file_image.setPadding(12, 12, 12, 12);
            } else {
                holder.file_image.setImageResource(R.drawable.ic_file);
                holder.file_image.setPadding(12, 12, 12, 12);
            }

            holder.file_name.setText(fileInfo.name);
            holder.file_size.setText(DeviceUtils.convertByte(fileInfo.size));
            // The "N%" text is the default for partial progress. It is overwritten below when
            // percent is 0 or at least 100.
            holder.file_trans_speed.setText(fileInfo.percent + "%");
            holder.trans_progress.setProgress(fileInfo.percent);


            // The listener is set again on every bind so that a reused row opens its current file.
            // fileInfo is final so that the listener can capture it.
            holder.itemId.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Intent open = new Intent(Intent.ACTION_VIEW);

                                File f = new File(fileInfo.path);
                                // The MIME type comes from the extension, and MimeTypeMap returns
                                // null for an extension it does not know.
                                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(f.getPath()));

                                // The content URI uses the authority "<package name>.provider", so
                                // a FileProvider must be registered under that exact authority.
                                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", f);
                                open.setDataAndType(uri, type);

                                // Without this read grant, the receiving app could not open the
                                // content URI.
                                open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                // If no app can handle the intent, the ActivityNotFoundException
                                // is caught and the tap has no effect.
                                context.startActivity(open);

                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    });

            // For example, 100 hides the bar and shows "Open", 0 shows "Wait" with the bar
            // visible, and 45 keeps "45%" with the bar visible.
            if (fileInfo.percent >= 100) {
                holder.trans_progress.setVisibility(View.INVISIBLE);
                holder.file_trans_speed.setText("Open");
                holder.file_trans_speed.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
                holder.trans_progress.setVisibility(View.VISIBLE);

                if (fileInfo.percent == 0) {
                    holder.file_trans_speed.setText("Wait");
                    holder.file_trans_speed.setTextColor(context.getResources().getColor(R.color.blue));
                }
            }


        }

        return view;
    }

    private static class ViewHolder {

        public ImageView file_image;
        public TextView file_name, file_size, file_trans_speed;
        public ProgressBar trans_progress;
        public LinearLayout itemId;
    }


    // Returns the text after the last dot, i.e. the file extension.
    public static String getMimeType(String url) {
        // When there is no dot, lastIndexOf returns -1, so the whole string comes back: "README"
        // gives "README". Only the last dot counts, so "a.tar.gz" gives "gz", and "/dir.v2/file"
        // gives "v2/file".
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }
}
