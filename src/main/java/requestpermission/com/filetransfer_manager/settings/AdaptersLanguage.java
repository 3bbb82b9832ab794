/*
 * List adapter that shows one row per ObjectLanguage, putting the display name in the row's
 * general text view. The constructor keeps the caller's list reference, so changes the caller
 * makes to that list appear on the next redraw.
 */
package requestpermission.com.filetransfer_manager.settings;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.recentfile.OnSelectItemClickListener;

public class AdaptersLanguage extends BaseAdapter {
    private final Context mContext;
    private List<ObjectLanguage> mItems;
    private OnSelectItemClickListener clickListener;
    public AdaptersLanguage(Context context, ArrayList<ObjectLanguage> arrayList) {
        mContext = context;
        this.mItems = arrayList;
    }

    public int getCount() {
        return mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    public List<ObjectLanguage> getAllItems() {
        return mItems;
    }

    /**
     * Every row reports id 0, so the id argument of an item click carries no information, and
     * callers rely on the position instead.
     */
    public long getItemId(int position) {
        return 0;
    }

    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses a recycled row when the list supplies one, and inflates item_layout only when
        // there is none.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_layout, parent, false);
        }
        AppCompatTextView textView = (AppCompatTextView)convertView.findViewById(R.id.general);

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // failing.
        textView.setText("" + mItems.get(position).getLanguage());
        return convertView;
    }
    public interface OnItemClickListenerCheckBox {
        void onItemClickCheckBox(int position);
    }
}
