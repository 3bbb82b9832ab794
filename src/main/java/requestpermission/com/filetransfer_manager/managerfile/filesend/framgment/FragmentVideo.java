/*
 * Lists the device's mp4 files in a vertical list and toggles them in the shared
 * Cache.selectedList when a row is tapped. onCreateView builds a fresh view and adapter each time,
 * loads the interstitial ad and calls setUpFile, which starts a QueryFileAsync search whose
 * callback copies each result into an AppFile in fileList. onItemClick follows the same steps as
 * FragmentPhoto's check-icon handler: a first-use ad, an add or remove on the selection, and a
 * call to the hosting activity.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.framgment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import requestpermission.com.filetransfer_manager.managerfile.query_file.loadercallbacks.FileResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.QueryFileAsync;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.BaseFile;
import requestpermission.com.filetransfer_manager.managerfile.recentfile.OnSelectItemClickListener;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

public class FragmentVideo extends Fragment implements FileVideoAdapter.OnItemClickListener, FileVideoAdapter.OnItemClickListenerCheckBox, OnSelectItemClickListener {

    RecyclerView recyclerView;
    FileVideoAdapter adapter;
    private OnSelectItemClickListener clickListener;
    /**
     * Holds AppFile items; handed to the adapter in the search callback and cleared there before
     * each refill.
     */
    ArrayList<Object> fileList=new ArrayList<>();
    private InterstitialAd mInterstitialAd;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no cached view here, so each call inflates anew and runs the file search again.
        View view=inflater.inflate(R.layout.fragment_video,container,false);
        setRetainInstance(true);
        recyclerView=(RecyclerView)view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets no list yet; setUpFile's callback supplies fileList.
        adapter = new FileVideoAdapter(getActivity(), recyclerView);
        adapter.setOnItemClickListenerCheckBox(this);
        adapter.setOnItemClickListener(this);
        mInterstitialAd = new InterstitialAd(getActivity());

        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest );
        adapter.setpCheck(true);
        setUpFile();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            // A host that does not implement OnSelectItemClickListener leaves clickListener unset;
            // the exception is only printed.
            clickListener = (OnSelectItemClickListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(activity);
    }

    public void setUpFile()
    {
        // The adapter is attached only when results arrive, so the list is empty until the query
        // finishes. The results replace what fileList held, as a recreated view queries again.
        FileResultCallback<BaseFile> fileSearchTask=new FileResultCallback<BaseFile>() {
            @Override
            public void onResultCallback(List<BaseFile> files) {
                fileList.clear();
                for(int i=0;i<files.size();i++)
                {
                    Log.d("TAG", "onResultCallback: "+files.get(i).getFileName());
                    // Each result is copied into a new AppFile carrying its path, name and size
                    // string.
                    AppFile appFile=new AppFile();
                    appFile.setFilePath(files.get(i).getFilePath());
                    appFile.setFileName(files.get(i).getFileName());
                    appFile.setFileSizeString(files.get(i).getFileSizeString());
                    File file=new File(files.get(i).getFilePath());
                    long l=file.length();

                    fileList.add(appFile);
                }
                adapter.setList(fileList);
                recyclerView.setAdapter(adapter);
                // Tells RecyclerView that item changes do not alter its own size.
                recyclerView.setHasFixedSize(true);
                recyclerView.setFocusable(false);
                adapter.notifyDataSetChanged();
            }
        };
        // The search is limited to the mp4 extension passed here; its results reach the callback
        // above.
        new QueryFileAsync(fileSearchTask,getActivity(),new String[] { "mp4" }) .execute();
    }
    /**
     * Check-icon taps do nothing in this fragment; selection is driven by onItemClick.
     */
    @Override
    public void onItemClickCheckBox(int pos) {

    }

    /**
     * Required by OnSelectItemClickListener; this fragment ignores the call.
     */
    @Override
    public void onItemClicked(int position, String msg, boolean isAdapterClick, File filepath) {

    }


    @Override
    public void onItemClick(View view, int pos) {
        // Shares the senderfi key with FragmentPhoto, so one first-use ad covers both fragments.
        if(PrefUtil.getBoolean(getActivity(),"senderfi",true)){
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
        // The cast expects each adapter item to be a BaseFile.
        BaseFile info = (BaseFile) adapter.getItem(pos);
        P2PFileInfo p2PFileInfo = new P2PFileInfo();
        p2PFileInfo.name = info.getFileName();
        // Type 0 for a video entry; FragmentPhoto uses 1.
        p2PFileInfo.type = 0;
        p2PFileInfo.size = new File(info.getFilePath()).length();
        p2PFileInfo.path = info.getFilePath();
        // A second tap on the same file removes it, provided the rebuilt P2PFileInfo, whose size
        // is read from disk at tap time, equals the one stored.
        if (Cache.selectedList.contains(p2PFileInfo))
        {
            Cache.selectedList.remove(p2PFileInfo);

        }
        else
        {
            Cache.selectedList.add(p2PFileInfo);
        }
        adapter.notifyDataSetChanged();
        File file=new File(p2PFileInfo.path);
        // The activity is told about every tap, whether it added or removed the file.
        clickListener.onItemClicked(0, "gkhk",true,file);
    }
}
