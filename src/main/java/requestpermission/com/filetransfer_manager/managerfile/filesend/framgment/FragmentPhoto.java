/*
 * Shows the device's .jpg, .jpeg and .png images in a three-column grid and lets the user toggle
 * each one in the shared Cache.selectedList. onCreateView builds the grid once, then getPictures
 * starts an asynchronous MediaStore query. QueryHandler turns the cursor into PictureInfo items
 * and posts them as a message to PictureHandler, which swaps them into picList, the same list
 * object the adapter reads. Tapping an item's check icon calls onItemClickCheckBox, which may show
 * a first-use interstitial ad, adds or removes the file and tells the hosting activity. The
 * fragment is retained, so its fields, including the built view, survive configuration changes.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.framgment;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.constant.Constant;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.filesend.uientity.IInfo;
import requestpermission.com.filetransfer_manager.managerfile.filesend.uientity.PictureInfo;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.managerfile.filesend.view.MyWindowManager;
import requestpermission.com.filetransfer_manager.managerfile.filesend.view.ViewUtils;
import requestpermission.com.filetransfer_manager.managerfile.recentfile.OnSelectItemClickListener;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

/**
 * Fragment listing the device's pictures for selection
 */
public class FragmentPhoto extends Fragment implements
        ImageSelectAdapter.OnItemClickListener,
        ImageSelectAdapter.OnItemClickListenerCheckBox
{
    private static final String tag = FragmentPhoto.class.getSimpleName();
    private View                view;
    /**
     * Shared by reference with the adapter; PictureHandler refills it in place so the adapter sees
     * new items without being given a new list.
     */
    private List<IInfo>         picList = new ArrayList<>();
    /**
     * Created lazily in getPictures and reused for any later query.
     */
    private QueryHandler        queryHandler;
    /**
     * Receives the query result from onQueryComplete, so it is created in onCreateView before
     * getPictures runs.
     */
    private PictureHandler      handler;
    private RecyclerView        recyclerView;
    private ProgressBar         progressBar;
    private ImageSelectAdapter  adapter;
    private OnSelectItemClickListener clickListener;
    /**
     * Loaded when the view is first built and shown only from the first check-icon tap while the
     * senderfi preference is still true.
     */
    private InterstitialAd mInterstitialAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d(tag, "PictureFragment onCreateView function");
        // With a retained instance the view field survives, so a later call returns the existing
        // hierarchy and skips the setup, the ad load and the media query.
        if (view == null)
        {
            handler = new PictureHandler(this);
            view = inflater.inflate(R.layout.fragment_fragment_photo, container, false);
            setRetainInstance(true);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
            mInterstitialAd = new InterstitialAd(getActivity());

            // set the ad unit ID
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest );
            recyclerView.setNestedScrollingEnabled(false);
            // Three columns, each cell one view_pic_item inflated by the adapter.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            progressBar = (ProgressBar) view.findViewById(R.id.loading);
            adapter = new ImageSelectAdapter(getActivity(), picList, recyclerView);
            adapter.setOnItemClickListenerCheckBox(this);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            // The query runs asynchronously; the progress bar stays visible until PictureHandler
            // handles the result.
            getPictures();
        }
        return view;
    }

    private void getPictures()
    {
        if (queryHandler == null)
            queryHandler = new QueryHandler(getActivity());
        // DATA comes first in the projection because onQueryComplete reads the path from column 0.
        // DATE_MODIFIED DESC puts the newest images first, and with no selection every row of the
        // external image table is returned. Token 1 and the null cookie are not read back.
        queryHandler.startQuery(1, null, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns._ID},
                null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // If the activity does not implement OnSelectItemClickListener the cast throws, the
            // exception is only printed and clickListener is left unset.
            clickListener = (OnSelectItemClickListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Taps on the image itself do nothing here; selection goes through the check icon only.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Asks ViewUtils for the view's location only while MyWindowManager reports no window showing;
     * otherwise it does nothing.
     */
    private void startFloating(View view1, int position) {
        if (MyWindowManager.isWindowShowing()) {

        } else {
            ViewUtils.getViewItemLocation(view1);
        }

    }

    /**
     * Static and holding the fragment through a WeakReference, so a message still queued does not
     * keep a destroyed fragment alive; a message is dropped when the fragment is gone or its
     * activity is missing or finishing.
     */
    private static class PictureHandler extends Handler
    {
        private WeakReference<FragmentPhoto> weakReference;

        public PictureHandler(FragmentPhoto fragment)
        {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            FragmentPhoto fragment = weakReference.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing())
                return;
            switch (msg.what)
            {
                case Constant.MSG.PICTURE_OK:
                    // Clearing before addAll replaces the contents, so a repeated query does not
                    // duplicate items.
                    fragment.picList.clear();
                    fragment.picList.addAll((ArrayList<PictureInfo>) msg.obj);
                    // Hidden here, so the spinner also goes away when the query found no images.
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * An inner class because onQueryComplete posts to the fragment's handler field.
     */
    private class QueryHandler extends AsyncQueryHandler
    {
        public QueryHandler(Context context)
        {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor)
        {
            List<IInfo> list = new ArrayList<>();
            if (cursor != null)
            {
                // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is
                // skipped; every skip branch below must call moveToNext or the loop would never
                // end.
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    String path = cursor.getString(0);
                    // The test is case-sensitive, so a path ending in .JPG is skipped along with
                    // every other format.
                    if (!path.endsWith(".jpg") && !path.endsWith(".png") && !path.endsWith(".jpeg"))
                    {
                        cursor.moveToNext();
                        continue;
                    }
                    File file = new File(path);
                    // Rows whose file no longer exists on disk are dropped.
                    if (!file.exists())
                    {
                        cursor.moveToNext();
                        continue;
                    }
                    PictureInfo info = new PictureInfo();
                    info.picPath = path;
                    info.picSize = DeviceUtils.getFileSize(file.length());
                    info.picName = DeviceUtils.getFileName(path);
                    // Duplicates are judged by PictureInfo's equality, and contains scans the
                    // list, so each row costs time in proportion to the items kept so far.
                    if (!list.contains(info))
                        list.add(info);
                    cursor.moveToNext();
                }
            }
            // The cursor is closed once read; the null test covers a failed query, which still
            // posts an empty list.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            Log.d(tag, "pic size =" + list.size());
            // Results go through PictureHandler so its fragment-alive checks run before the UI is
            // touched.
            Message msg = Message.obtain();
            msg.what = Constant.MSG.PICTURE_OK;
            msg.obj = list;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onItemClickCheckBox(int pos) {
        // senderfi defaults to true, so the ad path runs on the first tap and the flag is then
        // stored false. FragmentVideo reads and clears the same key, so the first tap in either
        // fragment uses it up.
        if(PrefUtil.getBoolean(getActivity(),"senderfi",true)){
            // If the ad is still loading, this listener shows it when loading finishes; if it is
            // already loaded it is shown at once.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mInterstitialAd.show();
                }
            });
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }
            PrefUtil.putBoolean(getActivity(),"senderfi",false);
        }
        // The cast expects every adapter item to be a PictureInfo, which is what onQueryComplete
        // builds.
        PictureInfo info = (PictureInfo) adapter.getItem(pos);
        P2PFileInfo p2PFileInfo = new P2PFileInfo();
        p2PFileInfo.name = info.getFileName();
        // Type 1 for a picture; FragmentVideo uses 0.
        p2PFileInfo.type = 1;
        p2PFileInfo.size = new File(info.getFilePath()).length();
        p2PFileInfo.path = info.getFilePath();

        // ImageSelectAdapter builds its own P2PFileInfo from the same item to decide the check
        // mark, so the mark shows only if that object compares equal to the one stored here.
        if (Cache.selectedList.contains(p2PFileInfo))
        {
            Cache.selectedList.remove(p2PFileInfo);

        }
        else
        {
            Cache.selectedList.add(p2PFileInfo);
            // The floating step runs only when a file is added, not on removal.
            startFloating(view,pos);
        }
        // Redraws every cell, which also rebinds each check listener with its current position.
        adapter.notifyDataSetChanged();
        File file=new File(p2PFileInfo.path);
        // The activity is told on both add and remove.
        clickListener.onItemClicked(0, "ggg",true,file);
    }
}
