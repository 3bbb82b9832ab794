/*
 * Finds pdf, doc, txt and zip files with QueryFileAsync and lists them in a RecyclerView through
 * FileDocAdapter, letting the user toggle each file in the shared Cache.selectedList. onCreateView
 * builds the adapter and starts the query. The adapter is attached to the RecyclerView only when
 * results reach onResultCallback, which refills fileList, tags each entry with its extension and
 * logs the total size. A row tap rebuilds a P2PFileInfo for that file, flips its membership in the
 * cache, rebinds every row and reports the file to the host activity.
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
import requestpermission.com.filetransfer_manager.managerfile.filesend.FileDocAdapter;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.interfaces.OnClickItemInterFace;
import requestpermission.com.filetransfer_manager.managerfile.query_file.QueryFileAsync;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.BaseFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.managerfile.recentfile.OnSelectItemClickListener;

public class FragmentDoc extends Fragment implements FileDocAdapter.OnItemClickListener, FileDocAdapter.OnItemClickListenerCheckBox, OnClickItemInterFace {



  RecyclerView recyclerView;
    FileDocAdapter docAdapter;
    /**
     * Host activity cast in onAttach. It stays null when the activity does not implement
     * OnSelectItemClickListener.
     */
    private OnSelectItemClickListener clickListener;

    /**
     * Kept across view recreation by setRetainInstance. setUpFile's results replace what this list
     * held, as each recreated view queries again.
     */
    ArrayList<Object> fileList = new ArrayList<>();

    public FragmentDoc() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_doc, container, false);
        // Keeps the fields, fileList among them, across configuration changes, while the view and
        // adapter are still rebuilt.
        setRetainInstance(true);
        recyclerView = view.findViewById(R.id.lvItem);
        // Keeps this list from starting nested scrolls, so a scrolling parent does not take part
        // in its scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter and both callbacks are set before setUpFile, so they exist when the query
        // result arrives.
        docAdapter = new FileDocAdapter(getActivity(),recyclerView);
        docAdapter.setOnItemClickListener(this);
        docAdapter.setOnItemClickListenerCheckBox(this);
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


        // The extension array is passed last, and the matched files come back through
        // onResultCallback.
        new QueryFileAsync(new FileResultCallback<BaseFile>() {

            @Override public void onResultCallback(List<BaseFile> files) {

                long totalSize = 0;
                // Cleared and refilled in place. The same object is then given to the adapter, so
                // it holds only the newest results.
                fileList.clear();

                for (int i = 0; i <files.size() ; i++) {
                    Log.d("TAG", "onResultCallback: "+files.get(i).getFileName());
                    AppFile file = new AppFile();
                    file.setFilePath(files.get(i).getFilePath());
                    file.setFileName(files.get(i).getFileName());
                    file.setFileSizeString(files.get(i).getFileSizeString());
                    // The format is the text after the last dot of the name. Concatenating with ""
                    // turns a null name into "null" instead of throwing.
                    file.setFormat(getMimeType(""+files.get(i).getFileName()));
                    fileList.add(file);
                    // This sum feeds only the log line below, and a path with no file adds 0.
                    totalSize+=new File(files.get(i).getFilePath()).length();
                }

                Log.d("TAG", "onResultCallback: "+DeviceUtils.convertByte(totalSize));
                // setAdapter runs on every result, which happens only after the query finishes.
                docAdapter.setList(fileList);
                recyclerView.setAdapter(docAdapter);
                // Tells the RecyclerView that changes to its items do not change its own size.
                recyclerView.setHasFixedSize(true);
                recyclerView.setFocusable(false);
                docAdapter.notifyDataSetChanged();
            }
        }, getActivity(), new String[] {"pdf", "doc", "txt", "zip"}).execute();


    }
    /**
     * Example: "report.pdf" has its last dot at index 6 and gives "pdf", while "a.tar.gz" gives
     * "gz". A name with no dot gets index -1, so substring(0) returns the whole name.
     */
    public static String getMimeType(String url) {
        int ux =url.lastIndexOf(".");
        String ex = url.substring(ux+1, url.length());
        return ex;
    }


    @Override
    public void OnClickItem(View view, int position) {

    }

    /**
     * Toggles selection: an equal P2PFileInfo is removed if present, otherwise added. Then every
     * row rebinds to refresh its check state, and the host is told so its "Select(n)" follows.
     */
    @Override
    public void onItemClick(View view, int position) {
        // setUpFile adds only AppFile entries, which are assignable to BaseFile, so this cast
        // holds for those rows.
        BaseFile appFile = (BaseFile) docAdapter.getItem(position);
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

        // Every row is rebound because each row reads its check state from the cache at bind time.
        docAdapter.notifyDataSetChanged();
        // Called after the cache changes, so the host sees the updated selection. It needs the
        // cast in onAttach to have succeeded.
        clickListener.onItemClicked(0, "ggg", true, new File(info.path));
    }


    @Override
    public void onItemClickCheckBox(int position) {

    }


}
