/*
 * Shows a list of File objects in a RecyclerView, one file_line_view row per file, and passes taps
 * to an OnFileItemListener. The caller supplies the list with setFiles and the listener with
 * setListener. Binding picks a drawable icon or a Glide thumbnail from the path's extension, marks
 * the check icon from the shared Cache.selectedList, and switches between directory-only and
 * file-only widgets. Directory taps go to onCheckBox, file taps go to onClick, and check-icon taps
 * go to onSendFile; the adapter itself never edits the selection.
 */
package requestpermission.com.filetransfer_manager.home;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;

public class FilesAdapterFolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BACK = 2;

    /**
     * Rows come from this list. It is null until setFiles runs, so counting and binding need it
     * set first.
     */
    private List<File> mFiles;
    private Context context;
    /**
     * Used here only to format the size text of file rows.
     */
    private Storage mStorage;
    /**
     * Read when a tap happens, not at bind time, so it may be set after binding but must be set
     * before the first tap.
     */
    private OnFileItemListener mListener;
    private int mType;

    public FilesAdapterFolder(Context context, int type, RecyclerView recyclerView) {
        this.mStorage = new Storage(context);
        this.context = context;
        mType = type;
    }

    public FilesAdapterFolder(Context context, int type) {
        this.mStorage = new Storage(context);
        this.context = context;
        mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout's params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_line_view, parent, false);
        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This adapter has a single view type, so every holder here came from onCreateViewHolder
        // and the cast holds.
        FileViewHolder fileHolder = (FileViewHolder) holder;
        File file = mFiles.get(position);

        // Selection is checked by building a fresh P2PFileInfo with type 0 and the file's name,
        // length and path, so whether a row shows as checked depends on how P2PFileInfo compares
        // itself with the entries in Cache.selectedList; a missing file has length 0 and is
        // matched with size 0.
        P2PFileInfo p2PFileInfo = new P2PFileInfo();
        p2PFileInfo.name = file.getName();
        p2PFileInfo.type = 0;
        p2PFileInfo.size = new File(file.getPath()).length();
        p2PFileInfo.path = file.getPath();


        // Both branches attach the same handler and differ only in the drawable, so a tap reports
        // the file and the check icon whatever the current state; any visible change has to come
        // from the listener or a later rebind.
        if (Cache.selectedList.contains(p2PFileInfo)) {
            fileHolder.checkImage.setImageResource(R.drawable.bg_check_blue_foder);
            fileHolder.checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mListener.onSendFile(file, fileHolder.checkImage, fileHolder.checkImage);


                }
            });


        } else {
            fileHolder.checkImage.setImageResource(R.drawable.bg_check_gray_folder);
            fileHolder.checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    mListener.onSendFile(file, fileHolder.checkImage, fileHolder.checkImage);


                }
            });
        }


        fileHolder.nameText.setText(file.getName());

        // Every branch below sets the visibility of both thumbnailImage and iconImage because
        // holders are recycled; a row that showed a thumbnail would otherwise keep it when rebound
        // to a folder or a document.
        if (file.isDirectory()) {
            fileHolder.iconImage.setImageResource(R.drawable.iv_folder);
            fileHolder.thumbnailImage.setVisibility(View.GONE);
            fileHolder.iconImage.setVisibility(View.VISIBLE);

        } else {
            // Extension matching is exact and case-sensitive: "/sdcard/Photo.JPG" yields "JPG",
            // matches none of the names below and gets the txt icon, and "/a.b/readme" yields
            // "b/readme", which also falls through to the default.
            if (getMimeType(file.getPath()).equals("doc")) {
                fileHolder.iconImage.setImageResource(R.drawable.doc);
                fileHolder.iconImage.setPadding(12, 12, 12, 12);
                fileHolder.thumbnailImage.setVisibility(View.GONE);
                fileHolder.iconImage.setVisibility(View.VISIBLE);

            } else {
                if (getMimeType(file.getPath()).equals("pdf")) {
                    fileHolder.thumbnailImage.setVisibility(View.GONE);
                    fileHolder.iconImage.setVisibility(View.VISIBLE);
                    fileHolder.iconImage.setImageResource(R.drawable.pdf);
                    fileHolder.iconImage.setPadding(12, 12, 12, 12);

                } else {
                    if (getMimeType(file.getPath()).equals("txt")) {
                        fileHolder.thumbnailImage.setVisibility(View.GONE);
                        fileHolder.iconImage.setVisibility(View.VISIBLE);
                        fileHolder.iconImage.setImageResource(R.drawable.txt);
                        fileHolder.iconImage.setPadding(12, 12, 12, 12);

                    } else {
                        if (getMimeType(file.getPath()).equals("zip")) {
                            fileHolder.thumbnailImage.setVisibility(View.GONE);
                            fileHolder.iconImage.setVisibility(View.VISIBLE);
                            fileHolder.iconImage.setImageResource(R.drawable.zip);
                            fileHolder.iconImage.setPadding(12, 12, 12, 12);

                        } else {
                            if (getMimeType(file.getPath()).equals("png")) {
                                // For png, jpg and mp4 files Glide loads the file path into
                                // thumbnailImage, and iconImage is set INVISIBLE rather than GONE,
                                // so it still takes up its layout space.
                                Glide
                                        .with(context)
                                        .load(file.getPath())
                                        .into(fileHolder.thumbnailImage);

                                fileHolder.thumbnailImage.setVisibility(View.VISIBLE);
                                fileHolder.iconImage.setVisibility(View.INVISIBLE);
                            } else {
                                if (getMimeType(file.getPath()).equals("jpg")) {
                                    Glide
                                            .with(context)
                                            .load(file.getPath())
                                            .into(fileHolder.thumbnailImage);

                                    fileHolder.thumbnailImage.setVisibility(View.VISIBLE);
                                    fileHolder.iconImage.setVisibility(View.INVISIBLE);
                                } else {
                                    if (getMimeType(file.getPath()).equals("mp3")) {
                                        fileHolder.thumbnailImage.setVisibility(View.GONE);
                                        fileHolder.iconImage.setVisibility(View.VISIBLE);
                                        fileHolder.iconImage.setImageResource(R.drawable.mp3);
                                        fileHolder.iconImage.setPadding(12, 12, 12, 12);

                                    } else {
                                        if (getMimeType(file.getPath()).equals("mp4")) {
                                            Glide
                                                    .with(context)
                                                    .load(file.getPath())
                                                    .into(fileHolder.thumbnailImage);

                                            fileHolder.thumbnailImage.setVisibility(View.VISIBLE);
                                            fileHolder.iconImage.setVisibility(View.INVISIBLE);
                                        } else {
                                            if (getMimeType(file.getPath()).equals("apk")) {
                                                fileHolder.thumbnailImage.setVisibility(View.GONE);
                                                fileHolder.iconImage.setVisibility(View.VISIBLE);
                                                fileHolder.iconImage.setImageResource(R.drawable.apk);
                                                fileHolder.iconImage.setPadding(12, 12, 12, 12);

                                            } else {
                                                // Any other extension, and any name without a dot,
                                                // gets the txt icon with the same padding as the
                                                // other document types.
                                                fileHolder.thumbnailImage.setVisibility(View.GONE);
                                                fileHolder.iconImage.setVisibility(View.VISIBLE);
                                                fileHolder.iconImage.setImageResource(R.drawable.txt);
                                                fileHolder.iconImage.setPadding(12, 12, 12, 12);
                                            }


                                        }


                                    }


                                }


                            }


                        }


                    }


                }


            }

        }

        // Directories show the arrow and hide the size, check and view icons; files get the
        // reverse. Both branches set all four, so a recycled row does not keep widgets from the
        // other kind.
        if (file.isDirectory()) {
            fileHolder.sizeText.setVisibility(View.GONE);


            fileHolder.rightImage.setVisibility(View.VISIBLE);
            fileHolder.checkImage.setVisibility(View.GONE);
            fileHolder.viewImage.setVisibility(View.GONE);
        } else {

            fileHolder.sizeText.setVisibility(View.VISIBLE);

            // The shown size comes from the Storage library's readable formatting of the file, not
            // from the byte length used for the selection lookup above.
            fileHolder.sizeText.setText(mStorage.getReadableSize(file));

            fileHolder.rightImage.setVisibility(View.GONE);
            fileHolder.checkImage.setVisibility(View.VISIBLE);
            fileHolder.viewImage.setVisibility(View.VISIBLE);
        }

        // Formats with the device's default locale and time zone; a missing file reports
        // lastModified 0, which shows as the epoch instant in that zone.
        String stringDate = new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date(file.lastModified()));

        fileHolder.dateText.setText("" + stringDate.toString());


        // Set again on every bind so the captured file always matches the row's current position;
        // directories go to onCheckBox, and every other file goes to onClick along with the tapped
        // view.
        fileHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (file.isDirectory())

                    mListener.onCheckBox(file);

                else


                    mListener.onClick(file, view);


            }
        });


    }

    // Returns the text after the last dot of the path (the whole path if there is none).
    public static String getMimeType(String url) {
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not notify the RecyclerView, so
     * the caller must request a refresh after setting or changing it.
     */
    public void setFiles(List<File> files) {
        mFiles = files;
    }

    /**
     * Looks up each child view once when a row is inflated, so binding does not search the view
     * tree again.
     */
    class FileViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;

        TextView nameText;
        TextView sizeText;
        ImageView iconImage;
        ImageView thumbnailImage;
        TextView dateText;
        AppCompatImageView checkImage;
        AppCompatImageView appsSelectCheck;

        AppCompatImageView rightImage;
        View viewImage;


        FileViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            sizeText = itemView.findViewById(R.id.size);
            iconImage = itemView.findViewById(R.id.icon);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            appsSelectCheck = itemView.findViewById(R.id.apps_select_check);
            thumbnailImage = itemView.findViewById(R.id.ivImage);
            dateText = itemView.findViewById(R.id.txtDate);

            rightImage = itemView.findViewById(R.id.ivRight);
            checkImage = itemView.findViewById(R.id.ivCheck);
            viewImage = itemView.findViewById(R.id.ivView);

        }
    }

    public void setListener(OnFileItemListener listener) {
        mListener = listener;
    }

    /**
     * onClick receives file rows with the tapped layout, onCheckBox receives directory rows, and
     * onSendFile receives the same check icon in both of its view arguments.
     */
    public interface OnFileItemListener {
        void onClick(File file, View view);

        void onCheckBox(File file);

        void onSendFile(File file, AppCompatImageView check, AppCompatImageView checkImage);
    }


}
