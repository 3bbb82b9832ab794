/*
 * Shows document files from a list of paths in a sticky-header grid, one section per run of file
 * names with the same initial. setDatas turns the paths into Items ordered by
 * FileUtils.sortItemsName, rebuilds sections and notifies the grid, and the count and bind
 * overrides then read sections. Each bind checks the row against the shared Cache.selectedList to
 * draw its checked state and sends check-icon taps to the listener. Tapping the row opens the file
 * in a viewer app through FileProvider, or in ViewTextActivity when no app handles it.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;
import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.home.Item;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;

/**
 * Sticky-header list of document files grouped under a one-character header taken from each file
 * name. The int passed as fileType picks the row icon.
 */
public class TxtAdapter extends BaseHeaderAdapter2 {
    /**
     * Built by setDatas, one entry per run of equal initials in sorted order; after setDatas is
     * given no paths it holds a single null entry.
     */
    private ArrayList<Section> sections = new ArrayList<>();
    private Context mContext;
    private Storage mStorage;
    Locale locale = Locale.getDefault();

    /**
     * Receives check-icon taps, with the section index passed as its position argument.
     */
    private OnItemClickListener onItemClickListener;
    private int fileType;

    /**
     * Leaves mContext, mStorage and the listener null and fileType 0, so rows can be bound only by
     * an adapter made with the three-argument constructor.
     */
    public TxtAdapter() {
    }

    public TxtAdapter(Context context, OnItemClickListener onItemClickListener, int fileType) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        // Storage is used only in the click fallback, to read a file's size in KB.
        mStorage = new Storage(mContext);
        this.fileType = fileType;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        // The null check covers the trailing null entry that setDatas adds when given no items:
        // getSectionCount is then 1 and this returns 0, so no rows are shown.
        return sections.get(section) != null ? sections.get(section).items.size() : 0;
    }

    @Override
    public StickyHeaderGridAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public StickyHeaderGridAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_txt, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderGridAdapter.HeaderViewHolder viewholder, int section) {
        // Same null-entry guard. The header keeps the casing of the first file in its run, e.g.
        // "A" when "Apple.pdf" comes before "alpha.txt".
        if (sections.get(section) != null) {
            Section section1 = sections.get(section);
            ((HeaderViewHolder) viewholder).title.setText(section1.header);
        }
    }

    @Override
    public void onBindItemViewHolder(final StickyHeaderGridAdapter.ItemViewHolder viewholder, final int section, int position) {
        if (sections != null) {
            final Section section1 = sections.get(section);
            final ItemViewHolder holder = (ItemViewHolder) viewholder;
            final Item item = section1.items.get(position);


            // Builds a P2PFileInfo for this file only to test membership in the shared
            // Cache.selectedList. contains() compares through P2PFileInfo.equals, so whichever of
            // the fields set here it uses decide the match; size is File.length(), which is 0 for
            // a missing file.
            final P2PFileInfo fileInfo = new P2PFileInfo();
            fileInfo.name = item.getFileName();
            fileInfo.type = 1;
            fileInfo.size = new File(item.getFilePath()).length();
            fileInfo.path = item.getFilePath();
            // Both branches set the icon, background and listener because holders are recycled;
            // otherwise a reused holder would keep the previous row's checked state.
            if (Cache.selectedList.contains(fileInfo)) {
                holder.checkIcon.setImageResource(R.drawable.checked);
                holder.selectedBg.setVisibility(View.VISIBLE);
                // The listener is given the section index, not the row position, and is the same
                // in both branches.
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
            // fileType comes from the constructor: 0 shows the PDF icon, 2 the zip icon and
            // anything else the document icon, each with 10sdp padding on every side.
            if(this.fileType == 0) {
                holder.imageView.setImageResource(R.drawable.ic_pdf);
                holder.imageView.setPadding((int) mContext.getResources().getDimension(R.dimen._10sdp), (int) mContext.getResources().getDimension(R.dimen._10sdp),
                        (int) mContext.getResources().getDimension(R.dimen._10sdp), (int) mContext.getResources().getDimension(R.dimen._10sdp));
            }else if (this.fileType == 2) {
                holder.imageView.setImageResource(R.drawable.filezip);
                holder.imageView.setPadding((int) mContext.getResources().getDimension(R.dimen._10sdp), (int) mContext.getResources().getDimension(R.dimen._10sdp),
                        (int) mContext.getResources().getDimension(R.dimen._10sdp), (int) mContext.getResources().getDimension(R.dimen._10sdp));
            }else {
                holder.imageView.setImageResource(R.drawable.ic_documant);
                holder.imageView.setPadding((int) mContext.getResources().getDimension(R.dimen._10sdp), (int) mContext.getResources().getDimension(R.dimen._10sdp),
                        (int) mContext.getResources().getDimension(R.dimen._10sdp), (int) mContext.getResources().getDimension(R.dimen._10sdp));
            }
            // Name, readable size and date are read from the file again on every bind.
            holder.tvName.setText(FileUtils.capitalize(item.getFileName()));
            holder.tvFileSize.setText(FileUtils.getReadableFileSize(item.getFilePath()));
            holder.tvDate.setText(FileUtils.getDate(item.getFilePath()));
            // Captured by the click listener, so a tap acts on the path bound here.
            final File file = new File(fileInfo.path);


            holder.itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paths containing "emulated", or naming an existing file, are used as full
                    // paths. Any other path is taken as relative to external storage, e.g. a
                    // missing "/Download/a.txt" becomes "<external storage>/Download/a.txt".
                    if (file.getPath().contains("emulated")) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // FileProvider builds a content URI under the authority
                            // "<package>.provider", and the read grant lets the viewer app open
                            // it. The MIME type is looked up from the extension and is null when
                            // the extension is unknown.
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
                        File fileToOpen = file.exists() ? file : new File(Environment.getExternalStorageDirectory() + file.getPath());
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(FileProvider.getUriForFile(mContext,
                                    mContext.getApplicationContext().getPackageName() + ".provider", fileToOpen),
                                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(fileToOpen.getAbsolutePath())));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Same 500 KB limit as the branch above: a 600 KB file with no viewer
                            // app opens nothing, because no intent is started.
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

        }
    }

    /**
     * Declared separately in each adapter; VideoAdapter has its own with the same signature.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String name, String path);
    }

    @Override
    public void setDatas(List<String> childs) {
        // Only adjacent items with equal initials are grouped, so the order from sortItemsName
        // decides the sections. A later name whose initial was already seen, but not next to it,
        // opens a second section with that header.
        List<Item> items = FileUtils.sortItemsName(childs);
        // Clearing first makes each call a full replacement rather than an append.
        sections.clear();
        Section currentSection = null;
        // null never equals an initial, so the first item always opens a section. File names must
        // be non-empty, since charAt(0) throws StringIndexOutOfBoundsException on an empty one.
        String curKey = null;
        for (Item item : items) {
            // Case-insensitive comparison of the initial as a one-character string. With
            // "alpha.txt", "Apple.pdf", "beta.doc" in that order, the first two share section "a"
            // and "beta.doc" opens section "b".
            if ((item.getFileName().charAt(0) + "").equalsIgnoreCase(curKey)) {
            } else {
                // A section is stored only when the next one starts, so the last one has to be
                // added after the loop.
                if (currentSection != null) {
                    sections.add(currentSection);
                }
                currentSection = new Section();
                curKey = item.getFileName().charAt(0) + "";
                currentSection.header = (curKey);

            }
            // Always true at this point, since the first item opens a section.
            if (currentSection != null)
                currentSection.items.add(item);
        }
        // Adds the final run. With no items, currentSection is still null and a null entry is
        // added, which the count and header methods guard against.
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
        private TextView tvName;
        private TextView tvFileSize;
        private TextView tvDate;
        RelativeLayout selectedBg;
        AppCompatImageView checkIcon;
        private ImageView imageView;
        private RelativeLayout itemContent;

        /**
         * Lint suppression for the view casts below; it has no effect at runtime.
         */
        @SuppressLint("WrongViewCast")
        ItemViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name_item_txt);
            tvFileSize = view.findViewById(R.id.tv_volume_item_txt);
            tvDate = view.findViewById(R.id.tv_date_item_txt);
            selectedBg = view.findViewById(R.id.bg_item_selected);
            itemContent = view.findViewById(R.id.itemContent);
            imageView = (ImageView) view.findViewById(R.id.im_icon_item_txt);
            checkIcon = (AppCompatImageView) view.findViewById(R.id.apps_select_check);
        }
    }
    /**
     * One header with its files in sorted order.
     */
    private class Section {
        String header;
        ArrayList<Item> items = new ArrayList<>();
    }
}
