/*
 * Finds mp3 files with QueryFileAsync and shows all of them in a RecyclerView through FileAdapter,
 * keeping the selection in the shared Cache.selectedList. onCreateView creates the adapter with
 * pCheck set so the full list is counted, registers this fragment for both adapter callbacks and
 * starts the query. Each result builds a new AppFile list, installs it and attaches the adapter. A
 * tap on a row's check image lands in onItemClick, which toggles that file in the cache, rebinds
 * every row and tells the host activity.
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

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import requestpermission.com.filetransfer_manager.managerfile.query_file.loadercallbacks.FileResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.interfaces.OnClickItemInterFace;
import requestpermission.com.filetransfer_manager.managerfile.query_file.QueryFileAsync;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.BaseFile;
import requestpermission.com.filetransfer_manager.managerfile.recentfile.OnSelectItemClickListener;

public class FragmentMusic extends Fragment implements FileAdapter.OnItemClickListener,
        FileAdapter.OnItemClickListenerCheckBox, OnClickItemInterFace {
    RecyclerView recyclerView;
    FileAdapter fileAdapter;
    /**
     * Host activity cast in onAttach. It stays null when the activity does not implement
     * OnSelectItemClickListener.
     */
    private OnSelectItemClickListener clickListener;



    public FragmentMusic() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_music, container, false);
        // Keeps the fragment instance across configuration changes, while the view, adapter and
        // query are redone each time.
        setRetainInstance(true);
        recyclerView = view.findViewById(R.id.lvItem);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fileAdapter = new FileAdapter(getActivity(),recyclerView);
        // Without this, a list of 10 mp3 files would be counted as 10 - (10 - 3) = 3 rows.
        fileAdapter.setpCheck(true);
        fileAdapter.setOnItemClickListenerCheckBox(this);
        fileAdapter.setOnItemClickListener(this);
        // Runs after the adapter and its listeners exist, since the result callback uses both
        // fields.
        setUpFile();


        return view;
    }



    @Override
    public void onAttach(Activity activity) {
        try {
            clickListener = (OnSelectItemClickListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttach(activity);

    }
    public void setUpFile(){


        new QueryFileAsync(new FileResultCallback<BaseFile>() {

            @Override public void onResultCallback(List<BaseFile> files) {

                // A fresh list for each result replaces the adapter's previous list entirely.
                ArrayList<AppFile> fileList = new ArrayList<>();

                for (int i = 0; i <files.size() ; i++) {
                    Log.d("TAG", "onResultCallback: "+files.get(i).getFileName());
                    AppFile file = new AppFile();
                    file.setFilePath(files.get(i).getFilePath());
                    file.setFileName(files.get(i).getFileName());
                    file.setFileSizeString(files.get(i).getFileSizeString());
                    File diskFile=new File(files.get(i).getFilePath());
                    long size=diskFile.length();


                    fileList.add(file);
                }
                // The adapter is attached only here, once results exist, and it is reattached on
                // each result.
                fileAdapter.setList(fileList);
                recyclerView.setAdapter(fileAdapter);
                // Tells the RecyclerView that changes to its items do not change its own size.
                recyclerView.setHasFixedSize(true);
                recyclerView.setFocusable(false);
                fileAdapter.notifyDataSetChanged();
            }
        }, getActivity(), new String[] {"mp3"}).execute();


    }


    @Override
    public void OnClickItem(View view, int position) {

    }

    /**
     * Toggles selection: an equal P2PFileInfo is removed if present, otherwise added. Then all
     * rows rebind and the host is told, so its "Select(n)" follows. The position indexes the
     * adapter's full list.
     */
    @Override
    public void onItemClick(View view, int position) {
        // getItem returns an AppFile, which is assignable to BaseFile without a cast.
        BaseFile appFile = fileAdapter.getItem(position);
        P2PFileInfo info = new P2PFileInfo();
        info.name = appFile.getFileName();
        info.type = 0;
        info.size = new File(appFile.getFilePath()).length();
        info.path = appFile.getFilePath();

        if (Cache.selectedList.contains(info)) {
            Cache.selectedList.remove(info);
        } else {
            Cache.selectedList.add(info);
        }

        // Every row rebinds, because FileAdapter reads each row's check state from the cache at
        // bind time.
        fileAdapter.notifyDataSetChanged();
        // Called after the cache changes, so the host sees the updated selection. It needs the
        // cast in onAttach to have succeeded.
        clickListener.onItemClicked(0, "ggg", true, new File(info.path));
    }


    @Override
    public void onItemClickCheckBox(int position) {

    }

}
