/*
 * Fills an Android BaseAdapter from a list of modelnav entries. Entries whose ID is 1 are drawn as
 * view_nav separators, and every other entry is drawn as a view_item_nav row with an icon and a
 * name. getItemViewType and getView branch on the same ID test, so the list always hands each row
 * a recycled view of the matching layout. The list comes from setAdapterList and must be set
 * before the adapter is attached, because getCount reads it directly.
 */
package requestpermission.com.filetransfer_manager.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;

public class HomeAdapters extends BaseAdapter {

    private List<modelnav> mItems = null;
    private boolean mLoadComplete;
    private boolean mDirtyState;
    private final Context mContext;

    private final LayoutInflater mInflater;

    public HomeAdapters(Context context){
        mContext = context;
        mInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    public boolean isLoadComplete() {
        return mLoadComplete;
    }

    public interface OnEventListener {

        public void onLoadComplete();

        public void onDirtyStateChanged(boolean dirtyState);

    }

    private OnEventListener mListener;

    public void setOnEventListener(OnEventListener listener) {
        mListener = listener;
    }

    public void setAdapterList(ArrayList<modelnav> mItems){

       this.mItems = mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {

        return mItems.get(position);
    }

    public List<modelnav> getAllItems() {
        return mItems;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Separators and item rows: the two types getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getView. A modelnav built with the two-argument constructor keeps ID 0
        // and gets type 1, an item row, while new modelnav(1) gets type 0, a separator.
        return (mItems.get(position).getID() == 1) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return (mItems.get(position).getID() == 1)
                ? createSeparatorViewFromResource(position, convertView, parent)
                : createAppViewFromResource(position, convertView, parent);
    }


    private View createSeparatorViewFromResource(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The recycled view needs no layout check, because getItemViewType gives separators their
        // own type and so any convertView here was inflated from view_nav.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.view_nav, parent, false);
        }
        return view;
    }

    private View createAppViewFromResource(int position, View convertView, ViewGroup parent) {
        modelnav nav =mItems.get(position);
        View view = convertView;

            if (convertView == null) {
                view = mInflater.inflate(R.layout.view_item_nav, parent, false);
            }
            AppCompatImageView ivNew =(AppCompatImageView) view.findViewById(R.id.ivNew);

            // The ivNew badge shows only at adapter positions 11 and 12; the else branch hides it
            // again on recycled rows that showed it earlier.
            if(position ==11 || position ==12){
            ivNew.setVisibility(View.VISIBLE);
            }else{
                ivNew.setVisibility(View.GONE);
            }

            AppCompatImageView ivPhotoNav =(AppCompatImageView) view.findViewById(R.id.ivPhotoNav);
            AppCompatTextView txtNameNav  =(AppCompatTextView)   view.findViewById(R.id.txtNameNav);
            ivPhotoNav.setImageResource(mItems.get(position).getNavPhoto());
            txtNameNav.setText(mItems.get(position).getNavName());

        Log.d("TAG", "createAppViewFromResource: "+ position);


        return view;
    }

    /**
     * Call when the dirty state changed.
     *
     * @param dirty True if the state is dirty.
     */
    private void notifyDirtyStateChanged(boolean dirty) {
        // Calls the listener only when the value actually changes, so repeated calls with the same
        // state stay silent.
        if (mDirtyState != dirty) {
            mDirtyState = dirty;
            if (mListener != null) {
                mListener.onDirtyStateChanged(dirty);
            }
        }
    }



    @SuppressLint("NewApi")
    private void setBackgroundCompat(View view, Drawable d) {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable, which the lint suppression permits.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            view.setBackgroundDrawable(d);
        } else {
            view.setBackground(d);
        }
    }


}
