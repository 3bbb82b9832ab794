/*
 * Lists video files in a sticky-header grid, one section per directory, with a thumbnail, name,
 * size and duration on each row. setDatas turns the paths into Items ordered by
 * FileUtils.sortItemsDirectory, rebuilds sections and notifies the grid, and the count and bind
 * methods then read them. Each bind checks the row against the shared Cache.selectedList to draw
 * its selected state and sends check-icon taps and long presses to the listener. A tap opens the
 * file in a viewer app through FileProvider, or in ViewTextActivity when no app handles it.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.home.Item;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;

public class VideoAdapter extends BaseHeaderAdapter2 {
    /**
     * Built by setDatas, one entry per run of items from the same directory; it holds a single
     * null entry after setDatas is given no paths.
     */
    private ArrayList<Section> sections = new ArrayList<>();
    private Context mContext;
    private Storage mStorage;

    /**
     * Receives check-icon taps and long presses, with the section index passed as its position
     * argument.
     */
    private OnItemClickListener onItemClickListener;

    public VideoAdapter(final Context context, OnItemClickListener onItemClickListener) {
        // Storage is read only in the click fallback, to get the file's size in KB.
        this.mStorage = new Storage(context);
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        // Returns 0 for the null entry that setDatas leaves when it is given no paths.
        return sections.get(section) != null ? sections.get(section).items.size() : 0;
    }

    @Override
    public StickyHeaderGridAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public StickyHeaderGridAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderGridAdapter.HeaderViewHolder viewholder, int section) {
        if (sections.get(section) != null) {
            Section section1 = sections.get(section);
            ((HeaderViewHolder) viewholder).title.setText(section1.header + "(" + section1.items.size() + ")");
        }
    }

    @Override
    public void onBindItemViewHolder(StickyHeaderGridAdapter.ItemViewHolder viewholder, final int section,  int position) {
        if (sections != null) {
            final Section section1 = sections.get(section);
            final ItemViewHolder holder = (ItemViewHolder) viewholder;
            final Item item = section1.items.get(position);

            // Used only to test membership in Cache.selectedList. contains() goes through
            // P2PFileInfo.equals over the values set here, and size is 0 when the file is missing.
            final P2PFileInfo fileInfo = new P2PFileInfo();
            fileInfo.name = item.getFileName();
            fileInfo.type = 1;
            fileInfo.size = new File(item.getFilePath()).length();
            fileInfo.path = item.getFilePath();
            // Both branches reset the icon, background and listener, so a recycled holder never
            // shows the previous row as selected.
            if (Cache.selectedList.contains(fileInfo)) {
                holder.checkIcon.setImageResource(R.drawable.checked);
                holder.selectedBg.setVisibility(View.VISIBLE);
                holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, section, item.getFileName(), item.getFilePath());
                    }
                });
            } else {
                holder.checkIcon.setImageResource(R.drawable.select_item_uncheck_view);
                holder.selectedBg.setVisibility(View.GONE);

                holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, section, item.getFileName(), item.getFilePath());
                    }
                });
            }

            // Captured by the listeners below, so each tap acts on the path bound here.
            final File file = new File(fileInfo.path);
            holder.itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paths containing "emulated" are used as full paths. Any other path is used as
                    // is when that file exists, else prefixed with the external storage directory.
                    if (file.getPath().contains("emulated")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Content URI under "<package>.provider" with a read grant, so the
                            // external player can open it. The MIME type comes from the extension
                            // and is null when the extension is unknown.
                            intent.setDataAndType(FileProvider.getUriForFile(mContext,
                                    mContext.getApplicationContext().getPackageName() + ".provider", file),
                                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(file.getAbsolutePath())));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            mContext.startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            // No viewer app: fall back to the built-in text viewer for files up to 500 KB
                            if (!(mStorage.getSize(file, SizeUnit.KB) > 500)) {
                                Intent intent = new Intent(mContext, ViewTextActivity.class);
                                intent.putExtra("name", file.getName());
                                intent.putExtra("path", file.getAbsolutePath());
                                mContext.startActivity(intent);
                            }
                        }
                    } else {
                        // A missing path such as "/Movies/a.mp4", with no "emulated" in it,
                        // becomes "<external storage>/Movies/a.mp4".
                        File fileToOpen = file.exists() ? file : new File(Environment.getExternalStorageDirectory() + file.getPath());
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(FileProvider.getUriForFile(mContext,
                                    mContext.getApplicationContext().getPackageName() + ".provider", fileToOpen),
                                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(fileToOpen.getAbsolutePath())));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // A file over 500 KB, such as a 20 MB video on a device with no player
                            // app, opens nothing here.
                            if (!(mStorage.getSize(fileToOpen, SizeUnit.KB) > 500)) {
                                Intent intent = new Intent(mContext, ViewTextActivity.class);
                                intent.putExtra("name", fileToOpen.getName());
                                intent.putExtra("path", fileToOpen.getAbsolutePath());
                                mContext.startActivity(intent);
                            }
                        }

                    }
                }
            });
            // A long press toggles selection through the same listener as the check icon.
            // Returning true consumes it, so releasing it does not also fire the click that opens
            // the file.
            holder.itemContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemClick(v, section, item.getFileName(), item.getFilePath());
                    return true;

                }
            });
            // Size and duration are computed from the file again on every bind.
            holder.tvName.setText(FileUtils.capitalize(item.getFileName()));
            holder.tvFileSize.setText(FileUtils.getReadableFileSize(item.getFilePath()));
            holder.tvTime.setText(FileUtils.getDuration(item.getFilePath(), mContext));

            // Glide loads the thumbnail from the file URI into imIcon on each bind, replacing
            // whatever a recycled holder showed.
            Glide.with(mContext).load(Uri.fromFile(new File(item.getFilePath()))).into(holder.imIcon);

        }
    }

    /**
     * Same signature as TxtAdapter's listener, but a separate type.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String name, String path);
    }

    @Override
    public void setDatas(List<String> childs) {
        // Only adjacent items with the same directory are merged, so the order from
        // sortItemsDirectory decides the grouping. getFileDirectory must not return null, or the
        // equals call below throws.
        List<Item> items = FileUtils.sortItemsDirectory(childs);
        sections.clear();
        Section currentSection = null;
        // null never equals a directory, so the first item always opens a section.
        String curKey = null;
        for (Item item : items) {
            // Each directory gets its own section, headed by that directory.
            if (!item.getFileDirectory().equals(curKey)) {
                // A finished section is stored only when a new one starts, so the last one is
                // added after the loop.
                if (currentSection != null) {
                    sections.add(currentSection);
                }
                currentSection = new Section();
                curKey = item.getFileDirectory();
                currentSection.header = (item.getFileDirectory());
            }
            // Always true at this point, because the first item opens a section.
            if (currentSection != null)
                currentSection.items.add(item);
        }
        // Adds the final section, or a null entry when no paths were given.
        sections.add(currentSection);
        // Redraws every section once the list has been rebuilt.
        notifyAllSectionsDataSetChanged();
    }


    private class HeaderViewHolder extends StickyHeaderGridAdapter.HeaderViewHolder {
        TextView title;

        HeaderViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.titleTextView);
        }

    }

    private class ItemViewHolder extends StickyHeaderGridAdapter.ItemViewHolder {
        private ImageView imIcon;
        private TextView tvName;
        private TextView tvFileSize;
        private TextView tvTime;
        RelativeLayout itemContent;
        RelativeLayout selectedBg;
        AppCompatImageView checkIcon;
        ItemViewHolder(View view) {
            super(view);
            imIcon = (ImageView) view.findViewById(R.id.im_icon_item_video);
            tvName = view.findViewById(R.id.tv_name_item_video);
            tvFileSize = view.findViewById(R.id.tv_volume_item_video);
            tvTime = view.findViewById(R.id.tv_time_item_video);
            itemContent = view.findViewById(R.id.itemContent);
            selectedBg = view.findViewById(R.id.bg_item_selected);
            checkIcon = (AppCompatImageView) view.findViewById(R.id.apps_select_check);
        }
    }

    /**
     * A directory header with the videos found in it, in sorted order.
     */
    private class Section {
        String header;
        ArrayList<Item> items = new ArrayList<>();
    }
}
