/*
 * Feeds a sticky-header grid with image paths grouped into sections by modification day. setDatas
 * sorts the paths through FileUtils.sortItemsDate, splits them into Section objects and notifies
 * the grid. The count and bind callbacks then read that sections list. Each bound cell shows its
 * picture with Glide and looks selected when Cache.selectedList holds a matching P2PFileInfo. Taps
 * on a cell's check icon go to the OnItemClickListener. A tap on the picture opens png/jpg files
 * in an in-app viewer and other files in an external app through a FileProvider content Uri.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

import requestpermission.com.filetransfer_manager.ActivityView_Picture;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.home.Item;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.storagefile.Helper;
import requestpermission.com.filetransfer_manager.storagefile.ViewTextActivity;

public class ImageGridHeaderAdapter extends BaseHeaderAdapter2 {
    /**
     * Filled only by setDatas. It holds a single null entry after an empty path list.
     */
    private ArrayList<Section> sections = new ArrayList<>();
    /**
     * Used only to measure a file's size in KB when no app can open it.
     */
    private Storage mStorage;
    private Context mContext;
    private OnItemClickListener onItemClickListener;


    public ImageGridHeaderAdapter(Context context, OnItemClickListener onItemClickListener) {
        mStorage = new Storage(context);
        mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        if (sections.get(section) != null) {
            return sections.get(section).items.size();
        }
        return 0;
    }

    @Override
    public StickyHeaderGridAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public StickyHeaderGridAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderGridAdapter.HeaderViewHolder vh, int section) {
        // The header reads the section's date string followed by its item count in parentheses.
        if (sections.get(section) != null) {
            Section dateSection = sections.get(section);
            ((HeaderViewHolder) vh).titleText.setText(dateSection.date + "(" + dateSection.items.size()+")");
        }

    }

    @Override
    public void onBindItemViewHolder(StickyHeaderGridAdapter.ItemViewHolder vh, int section, int position) {
        if (sections != null) {
            Section dateSection = sections.get(section);
            final Item item = dateSection.items.get(position);

            // A new P2PFileInfo is built with type 1 and the file's current length. contains then
            // relies on P2PFileInfo.equals to decide whether this file is selected.
            P2PFileInfo info = new P2PFileInfo();
            info.name = item.getFileName();
            info.type = 1;
            info.size = new File(item.getFilePath()).length();
            info.path = item.getFilePath();

            if (Cache.selectedList.contains(info)) {
                ((ItemViewHolder) vh).selectCheck.setImageResource(R.drawable.checked);
                ((ItemViewHolder) vh).selectCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This only reports the tap; this adapter does not change the check icon
                        // itself until the cell is bound again.
                        onItemClickListener.onItemClick(view, section, item.getFileName(), item.getFilePath());
                    }
                });
                ((ItemViewHolder) vh).selectedBackground.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.select_item_view));
                // setTranslationZ and setElevation exist only from API 21, so older devices get
                // the background change alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((ItemViewHolder) vh).selectedBackground.setTranslationZ(4.0f);
                    ((ItemViewHolder) vh).selectCheck.setTranslationZ(4.0f);
                    ((ItemViewHolder) vh).selectCheck.setElevation(4.0f);
                }

            } else {
                ((ItemViewHolder) vh).selectCheck.setImageResource(R.drawable.select_item_uncheck_view);
                ((ItemViewHolder) vh).selectCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.onItemClick(view, section, item.getFileName(), item.getFilePath());
                    }
                });
                ((ItemViewHolder) vh).selectedBackground.setBackgroundDrawable(null);
                // Puts back the zero background and elevation, undoing what the selected branch
                // may have set on this same holder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((ItemViewHolder) vh).selectedBackground.setTranslationZ(0.0f);
                    ((ItemViewHolder) vh).selectCheck.setTranslationZ(0.0f);
                    ((ItemViewHolder) vh).selectCheck.setElevation(0.0f);
                }
            }


            // Glide loads the local file Uri into the cell's image view.
            Glide.with(mContext)
                    .load(Uri.fromFile(new File(item.getFilePath()))) // Uri of the picture
                    .into(((ItemViewHolder) vh).imIcon);


            File file = new File(item.getFilePath());
            ((ItemViewHolder) vh).imIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getMimeType returns the raw extension, so the match is exact and
                    // case-sensitive: "a.JPG" and "a.jpeg" take the external-app branch.
                    if (getMimeType(file.getPath()).equals("png") || getMimeType(file.getPath()).equals("jpg")) {
                        Intent intent = new Intent(mContext, ActivityView_Picture.class);
                        intent.putExtra("pathUrl", file.getPath());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        // Paths containing "emulated", or naming an existing file, are used as they
                        // are. Any other path is treated as relative to the external storage root.
                        if (file.getPath().contains("emulated")) {

                            try {
                                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                // The MIME type is looked up from the extension that
                                // Helper.fileExt returns. It can be null for unknown extensions.
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(file.getAbsolutePath()));
                                // The authority must match the FileProvider declared as
                                // "<package>.provider", or getUriForFile throws
                                // IllegalArgumentException.
                                Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", file);
                                myIntent.setDataAndType(uri, mimeType);
                                // The receiving app can read the content Uri only because of this
                                // grant.
                                myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mContext.startActivity(myIntent);
                            } catch (ActivityNotFoundException e) {
                                // Reached when no installed app handles ACTION_VIEW for this Uri
                                // and type.
                                double sizeKB = mStorage.getSize(file, SizeUnit.KB);
                                // Fall back to the text viewer only for small files
                                if (!(sizeKB > 500)) {
                                    Intent intent2 = new Intent(mContext, ViewTextActivity.class);
                                    intent2.putExtra("name", file.getName());
                                    intent2.putExtra("path", file.getAbsolutePath());
                                    mContext.startActivity(intent2);
                                }


                            }
                        } else {
                            // Example: a missing "/DCIM/a.gif" becomes the external storage root
                            // followed by "/DCIM/a.gif".
                            File fileOpen = file.exists() ? file : new File(Environment.getExternalStorageDirectory() + file.getPath());
                            try {
                                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Helper.fileExt(fileOpen.getAbsolutePath()));
                                Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", fileOpen);
                                myIntent.setDataAndType(uri, mimeType);
                                myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mContext.startActivity(myIntent);
                            } catch (ActivityNotFoundException e) {
                                double sizeKB = mStorage.getSize(fileOpen, SizeUnit.KB);
                                // Files over 500 KB open nowhere when no app handles them.
                                if (!(sizeKB > 500)) {
                                    Intent intent2 = new Intent(mContext, ViewTextActivity.class);
                                    intent2.putExtra("name", fileOpen.getName());
                                    intent2.putExtra("path", fileOpen.getAbsolutePath());
                                    mContext.startActivity(intent2);
                                }
                            }
                        }
                    }
                }
            });


        }
    }

    /**
     * Holds the header's title view, taken from item_header.
     */
    private class HeaderViewHolder extends StickyHeaderGridAdapter.HeaderViewHolder {
        TextView titleText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.titleTextView);
        }
    }

    /**
     * Caches the picture, check icon and selection background views of one item_image cell.
     */
    private class ItemViewHolder extends StickyHeaderGridAdapter.ItemViewHolder {
        private ImageView imIcon;
        AppCompatImageView selectCheck;
        private RelativeLayout selectedBackground;

        ItemViewHolder(final View itemView) {
            super(itemView);
            imIcon = (ImageView) itemView.findViewById(R.id.im_item_image);
            selectCheck = (AppCompatImageView) itemView.findViewById(R.id.apps_select_check);
            selectedBackground = (RelativeLayout) itemView.findViewById(R.id.ck_name_item_checkbox_image);
        }
    }

    /**
     * Returns the text after the last dot: "a/b.png" gives "png". With no dot, lastIndexOf is -1,
     * so the whole string comes back.
     */
    public static String getMimeType(String url) {
        String type = null;
        int i = url.lastIndexOf(".");
        type = url.substring(i + 1, url.length());
        return type;
    }

    /**
     * Receives check-icon taps with the cell's section index, file name and path.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int section, String name, String path);
    }

    /**
     * One header group: a date string and its items, in the order setDatas added them.
     */
    private class Section {
        String date;
        ArrayList<Item> items = new ArrayList<>();


    }

    /**
     * Items are sorted by date string. A new section, headed by that date, starts whenever the
     * date changes.
     */
    @Override
    public void setDatas(List<String> datas) {

        List<Item> items;
        // Sorted oldest first by modification time. Items that share a date string are therefore
        // next to each other, so one pass can group them.
        items = FileUtils.sortItemsDate(datas);
        sections.clear();
        Section section = null;
        // null never equals a date, so the first item always opens a section.
        String curDate = null;
        for (Item item : items) {
            String itemDate = item.getFileDate();
            // Any change of the date string closes the current section and starts a new one.
            if (!itemDate.equals(curDate)) {
                curDate = itemDate;
                // The section just finished is stored before a new one replaces it.
                if (section != null) {
                    sections.add(section);
                }
                section = new Section();
                section.date = item.getFileDate();
            }

            if (section != null)
                section.items.add(item);
        }
        // The loop stores a section only when the next one starts, so the last section is added
        // here. With no paths, this adds null.
        sections.add(section);
        // Tells the grid that every section changed, so counts and bindings are read again from
        // sections.
        notifyAllSectionsDataSetChanged();
    }


}
