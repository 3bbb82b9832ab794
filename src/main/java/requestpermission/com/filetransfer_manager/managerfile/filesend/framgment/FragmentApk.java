/*
 * Shows a ListView backed by ApkAdapters and a progress bar that is hidden two seconds after each
 * resume. The fragment registers itself as the adapter's checkbox callback and forwards every
 * toggle to the host activity, which must implement OnSelectItemClickListener.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.framgment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.recentfile.OnSelectItemClickListener;

public class FragmentApk extends Fragment implements ApkAdapters.OnItemClickListenerCheckBox {

    ListView listView;


    ProgressBar progressBar;
    private ApkAdapters adapter;
    /**
     * Set by the cast in onAttach. It stays null when the host activity does not implement the
     * interface, since the exception is only printed.
     */
    private OnSelectItemClickListener clickListener;
    private PackageManager pkManager;
    private List<AppFile> appList = new ArrayList<AppFile>();


    public FragmentApk() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_apk, container, false);
        // Keeps this fragment instance across configuration changes. The view is still rebuilt, so
        // each onCreateView makes a new adapter.
        setRetainInstance(true);
        progressBar = (ProgressBar) view.findViewById(R.id.progresssBar);

        listView = (ListView) view.findViewById(R.id.lvAppList);
        // Shown on every view creation, and the timer started in onResume hides it.
        progressBar.setVisibility(View.VISIBLE);

        adapter = new ApkAdapters(getActivity());
        // Routes the adapter's checkbox taps to onItemClickCheckBox.
        adapter.setOnItemClickListenerCheckBox(this);
        listView.setAdapter(adapter);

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

    /**
     * Checkbox callback from ApkAdapters, which has toggled the APK already. The host is told, so
     * its "Select(n)" follows.
     */
    @Override
    public void onItemClickCheckBox(int position) {
        // The File is rebuilt from the path of the adapter entry at that position.
        clickListener.onItemClicked(0, "ggg", true, new File(adapter.getItem(position).getFilePath()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hide the progress bar after two seconds
        new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }
        }.start();

    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
