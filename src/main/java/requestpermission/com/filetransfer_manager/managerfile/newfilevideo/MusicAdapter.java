/*
 * Shows music files as a sticky-header grid grouped into sections by each file name's first
 * character, and opens a file when its row is tapped. setDatas sorts the given paths by name,
 * rebuilds the sections list and notifies the grid, and the count and bind callbacks then read
 * that list. A row appears checked when a matching entry is in Cache.selectedList, but taps on the
 * check icon only go to the OnItemClickListener, so that listener owns the selection. Opening a
 * file sends an ACTION_VIEW intent with a FileProvider URI, and if no app accepts it, files up to
 * 500 KB go to ViewTextActivity instead.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class MusicAdapter extends BaseHeaderAdapter2 {

    /**
     * Rebuilt from scratch by setDatas, and the section index the grid passes into every callback
     * is a position in this list.
     */
    private ArrayList<Section> sections = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private Storage mStorage;

    /**
     * The context both launches viewer intents and builds the Storage used to measure file sizes
     * when no viewer app is found.
     */
    public MusicAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mStorage = new Storage(mContext);
        this.onItemClickListener = onItemClickListener;
    }

    public MusicAdapter(){

    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        // An empty data list leaves a single null entry in sections (see setDatas), so a null
        // section counts as holding zero items.
        return sections.get(section) != null ? sections.get(section).items.size() : 0;
    }

    @Override
    public StickyHeaderGridAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public StickyHeaderGridAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderGridAdapter.HeaderViewHolder viewholder, int section) {
        // Skips null sections, which setDatas adds when it is given no data, leaving the header
        // text unchanged.
        if (sections.get(section) != null) {
            Section letterSection = sections.get(section);
            ((HeaderViewHolder) viewholder).title.setText(letterSection.title);
        }
    }

    @Override
    public void onBindItemViewHolder(StickyHeaderGridAdapter.ItemViewHolder viewholder, final int section, int position) {
        if (sections != null) {
            Section letterSection = sections.get(section);
            ItemViewHolder holder = (ItemViewHolder) viewholder;
            final Item item = letterSection.items.get(position);
            // A new P2PFileInfo is built for every bind, so the Cache.selectedList lookup below
            // depends on how P2PFileInfo defines equals, not on object identity.
            final P2PFileInfo info = new P2PFileInfo();
            info.name = item.getFileName();
            info.type = 1;
            // File.length returns 0 for a path that does not exist, so a missing file gets size 0
            // here.
            info.size = new File(item.getFilePath()).length();
            info.path = item.getFilePath();

            // Both branches set the icon, the background and the listener, because recycled
            // holders would otherwise keep the previous row's checked state.
            if (Cache.selectedList.contains(info)) {
                holder.checkImage.setImageResource(R.drawable.checked);
                holder.selectedBackground.setVisibility(View.VISIBLE);
                holder.checkImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only reports the tap, and the icon changes after the listener updates
                        // Cache.selectedList and the row is bound again.
                        onItemClickListener.onItemClick(view, section, item.getFileName(), item.getFilePath());

                    }
                });
            } else {
                holder.checkImage.setImageResource(R.drawable.select_item_uncheck_view);
                holder.selectedBackground.setVisibility(View.GONE);
                holder.checkImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view, section, item.getFileName(), item.getFilePath());

                    }
                });
            }
            // The file name and size are read again from the Item and its path rather than from
            // the info object built above.
            holder.tvName.setText(FileUtils.capitalize(item.getFileName()));
            holder.tvFileSize.setText(FileUtils.getReadableFileSize(item.getFilePath()));

            final File file = new File(info.path);
            holder.itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Paths containing "emulated", or naming an existing file, are used as they
                    // are. Others are treated as relative to external storage, so a missing
                    // "/Music/a.mp3" opens "<external storage>/Music/a.mp3".
                    if (file.getPath().contains("emulated")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The MIME type comes from the file extension alone, and
                            // getMimeTypeFromExtension returns null for an extension it does not
                            // know.
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(file.getAbsolutePath()));
                            // The authority is the package name plus ".provider", and it must
                            // match the FileProvider declared for the app for getUriForFile to
                            // accept the file.
                            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                            intent.setDataAndType(uri, mimeType);
                            // Without this flag the receiving app could not read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No viewer app: fall back to the built-in text viewer for small files
                            double sizeKB = mStorage.getSize(file, SizeUnit.KB);
                            // Files above 500 KB are ignored on this path, so nothing opens: a 320
                            // KB file opens in ViewTextActivity, and a 600 KB file does nothing.
                            if (!(sizeKB > 500)) {
                                Intent intent = new Intent(mContext, ViewTextActivity.class);
                                intent.putExtra("name", file.getName());
                                intent.putExtra("path", file.getAbsolutePath());
                                mContext.startActivity(intent);
                            }
                        }
                    } else {

                        // The external storage path and the stored path are joined by plain string
                        // concatenation, so the stored path has to start with a separator to yield
                        // a valid location.
                        File fileExist = file.exists() ? file : new File(Environment.getExternalStorageDirectory() + file.getPath());

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(fileExist.getAbsolutePath()));
                            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", fileExist);
                            intent.setDataAndType(uri, mimeType);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Applies the same 500 KB limit, measured on the resolved file rather
                            // than on the stored path.
                            double sizeKB = mStorage.getSize(fileExist, SizeUnit.KB);
                            if (!(sizeKB > 500)) {
                                Intent intent = new Intent(mContext, ViewTextActivity.class);
                                intent.putExtra("name", fileExist.getName());
                                intent.putExtra("path", fileExist.getAbsolutePath());
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the section title view, and onBindHeaderViewHolder casts the grid's holder back to
     * this type.
     */
    private class HeaderViewHolder extends StickyHeaderGridAdapter.HeaderViewHolder {
        TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.titleTextView);
        }
    }

    /**
     * Caches the row views so binding does not repeat findViewById, and onBindItemViewHolder casts
     * the grid's holder back to this type.
     */
    private class ItemViewHolder extends StickyHeaderGridAdapter.ItemViewHolder {
        private RelativeLayout itemContent;
        private TextView tvName;
        private TextView tvFileSize;
        RelativeLayout selectedBackground;
        AppCompatImageView checkImage;

        ItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_music);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_volume_item_music);
            itemContent = (RelativeLayout) itemView.findViewById(R.id.itemContent);
            selectedBackground = (RelativeLayout) itemView.findViewById(R.id.bg_item_selected);
            checkImage = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);
        }
    }

    @Override
    public void setDatas(List<String> datas) {
        // Grouping below only compares each item with the one before it, so this sort is what
        // keeps items that share an initial next to each other.
        List<Item> items = FileUtils.sortItemsName(datas);
        sections.clear();
        Section section = null;
        // null never equals an initial, so the first item always opens a section.
        String initLetter = null;

        // Group the name-sorted items into sections by their first letter
        for (Item item : items) {
            // The comparison ignores case, so consecutive names "alpha.mp3" then "Apple.mp3" share
            // one section, titled "a" after the first item.
            if (!("" + item.getFileName().charAt(0)).equalsIgnoreCase(initLetter)) {
                if (section != null)
                    sections.add(section);
                section = new Section();
                initLetter = "" + item.getFileName().charAt(0);
                section.title = initLetter;
            }

            // Always true after the first pass, because the first item opens a section.
            if (section != null)
                section.items.add(item);

        }
        // Adds the last open section, which the loop never adds itself. With no items, section is
        // still null and a null entry goes in.
        sections.add(section);

        // Refreshes every section, because the old sections were discarded.
        notifyAllSectionsDataSetChanged();
    }

    /**
     * One titled group of items, built only by setDatas.
     */
    private class Section {
        String title;
        ArrayList<Item> items = new ArrayList<>();
    }

    /**
     * Gets the section index plus the tapped file's name and path, and decides what a tap on the
     * check icon means.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int section, String name, String path);
    }

}
