/*
 * Displays a mixed list of file entries and ad objects in a RecyclerView, choosing the row layout
 * from each element's runtime type. File rows build a P2PFileInfo from the AppFile and look it up
 * in the shared Cache.selectedList to show a checked or unchecked state. They then fill in the
 * name, last-modified date, size and a format-specific icon. Row taps are forwarded by position to
 * listeners the host registers, and every inflated row is handed to a RecyclerViewAnimator tied to
 * the same RecyclerView.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class FileDocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View type returned by getItemViewType for AppFile elements.
     */
    private static final int FILE_ROW = 0;

    /**
     * View type returned for Ad elements.
     */
    private static final int NATIVE_AD = 1;
    /**
     * Holds both AppFile and Ad objects, and getItemViewType dispatches on their class, so the
     * adapter expects no other element types.
     */
    private List<Object> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Used only by the listener attached to rows that are already selected.
     */
    public OnItemClickListenerCheckBox onItemClickListenerCheckBox;
    private Context context;
    /**
     * Built from the RecyclerView passed to the constructor; it receives each newly inflated row
     * view.
     */
    private RecyclerViewAnimator mAnimator;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox onItemClickListenerCheckBox) {
        this.onItemClickListenerCheckBox = onItemClickListenerCheckBox;
    }

    /**
     * The list stays null until setList is called, and getItemCount reads it without a check, so
     * set it before the RecyclerView asks for items.
     */
    public FileDocAdapter(Context context, RecyclerView recyclerView) {

        this.context = context;
        mAnimator = new RecyclerViewAnimator(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null for any view type other than FILE_ROW or NATIVE_AD.
        RecyclerView.ViewHolder vh = null;
        // Inflating with attachToRoot false applies the parent's layout params, while RecyclerView
        // itself adds the view later.
        if (viewType == FILE_ROW) {
            View v = inflater.inflate(R.layout.item_view_file, parent, false);
            mAnimator.onCreateViewHolder(v);
            vh = new MyViewHolder(v);
        } else if (viewType == NATIVE_AD) {
            View v = inflater.inflate(R.layout.item_native_ad, parent, false);
            mAnimator.onCreateViewHolder(v);
            vh = new NativeAdViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {



        if (getItemViewType(position) == FILE_ROW) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            AppFile appFile = (AppFile) list.get(position);
            // Rebuilt on every bind, so the contains check below matches only if P2PFileInfo's
            // equals accepts a fresh instance with the same fields.
            P2PFileInfo info=new P2PFileInfo();
            info.name = appFile.getFileName();
            info.type = appFile.getFileType();
            // File.length gives 0 when the path does not exist, so a missing file compares with
            // size 0.
            info.size = new File(appFile.getFilePath()).length();
            info.path = appFile.getFilePath();
            if (Cache.selectedList.contains(info)) {
                holder.selectCheck.setImageResource(R.drawable.checked);


                holder.selectedBackground.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_item_view));
                holder.selectCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        onItemClickListenerCheckBox.onItemClickCheckBox(position);
                    }
                });


            } else {
                // Views are recycled, so the unchecked icon and cleared background must be set
                // explicitly, or a row reused from a selected item would still look selected.
                holder.selectCheck.setImageResource(R.drawable.select_item_uncheck_view);
                holder.selectedBackground.setBackgroundDrawable(null);

            }
            holder.appName.setText(appFile.getFileName());
            final String filePath = appFile.getFilePath();
            final File file = new File(filePath);
            // Month-day-year with a four-digit year; File.lastModified returns 0 for a missing
            // file, which formats as the epoch date.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
            holder.modifiedText.setText("" + sdf.format(file.lastModified()));
            holder.sizeText.setText(DeviceUtils.convertByte(file.length()));
            // A view holds one click listener, so this replaces the one set above; taps on
            // selectCheck reach onItemClickListener whether or not the row is selected.
            holder.selectCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reports the position captured at bind time, not the adapter's current
                    // position.
                    onItemClickListener.onItemClick(holder.selectCheck, position);
                }
            });
            Log.d("TAG", "onBindViewHolder: "+appFile.getFormat());
            // Any format other than these four sets nothing here, so the icon stays as the layout
            // or the previously bound row left it.
            if (appFile.getFormat().toString().equals("doc")) {
                holder.photo.setBackgroundResource(R.drawable.bg_file_doc);
                holder.photo.setImageResource(R.drawable.ic_documant);
            } else if (appFile.getFormat().toString().equals("pdf")) {
                holder.photo.setBackgroundResource(R.drawable.bg_file_pdf);
                holder.photo.setImageResource(R.drawable.filepdf);
            }
            else if (appFile.getFormat().toString().equals("txt")) {
                holder.photo.setBackgroundResource(R.drawable.bg_file);
                holder.photo.setImageResource(R.drawable.ic_filetxt);
            }
            else if (appFile.getFormat().toString().equals("zip")) {
                holder.photo.setBackgroundResource(R.drawable.bg_file_zip);
                holder.photo.setImageResource(R.drawable.filezip);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = getList().get(position);
        if (recyclerViewItem instanceof AppFile) {
            return FILE_ROW;
        } else if (recyclerViewItem instanceof Ad) {
            return NATIVE_AD;
        }
        // -1 covers every other element type; onCreateViewHolder has no layout for it.
        return -1;
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    /**
     * Returns the raw element, which the caller must cast to AppFile or Ad.
     */
    public Object getItem(int position) {
        return getList().get(position);
    }

    /**
     * Looks up the file row's child views once so binding does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {


        AppCompatImageView photo;
        AppCompatTextView appName;
        AppCompatTextView sizeText, modifiedText;
        RelativeLayout selectedBackground;
        AppCompatImageView selectCheck;

        public MyViewHolder(View view) {
            super(view);
            photo = (AppCompatImageView) view.findViewById(R.id.photo);
            appName = (AppCompatTextView) view.findViewById(R.id.nameApp);
            sizeText = (AppCompatTextView) view.findViewById(R.id.txtSized);
            modifiedText = (AppCompatTextView) view.findViewById(R.id.txtModifiled);
            selectedBackground = (RelativeLayout) view.findViewById(R.id.bg_item_selected);
            selectCheck = (AppCompatImageView) view.findViewById(R.id.apps_select_check);

        }
    }

    /**
     * Receives the selectCheck view and the bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Receives only the bound position of a selected row.
     */
    public interface OnItemClickListenerCheckBox {
        void onItemClickCheckBox(int position);
    }


    /**
     * Caches the ad layout's child views and keeps the root view.
     */
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {

        MediaView mediaView;
        LinearLayout adChoicesContainer;
        ImageView adImage;
        TextView title;
        TextView body;
        Button callToAction;

        View rootView;

        NativeAdViewHolder(View rootView) {
            super(rootView);

            this.rootView = rootView;
            adImage = (ImageView) rootView.findViewById(R.id.adImage);
            title = (TextView) rootView.findViewById(R.id.tvAdTitle);
            body = (TextView) rootView.findViewById(R.id.tvAdBody);
            callToAction = (Button) rootView.findViewById(R.id.btnCTA);
            adChoicesContainer = (LinearLayout) rootView.findViewById(R.id.adChoicesContainer);

            mediaView = (MediaView) rootView.findViewById(R.id.mediaView);

        }
    }
}
