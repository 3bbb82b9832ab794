/*
 * Shows the total and free space of primary external storage and of a removable card, then opens
 * the folder browser on whichever root is tapped. onCreateView builds the views and fills the
 * labels: totals come from totalSize, a StatFs query, and free space comes from the Storage
 * library, both using the root that pathSdcard resolves. When pathSdcard falls back to primary
 * storage, the card row is hidden. Each tap starts ActivityFolder with the chosen root as the
 * "path" extra.
 */
package requestpermission.com.filetransfer_manager.home.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.snatik.storage.Storage;
import com.snatik.storage.helpers.SizeUnit;

import java.io.File;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.StorageUtil;
import requestpermission.com.filetransfer_manager.home.ActivityFolder;

public class FragmentHomeFolder extends Fragment {

    RelativeLayout storageLayout, sdcardLayout;
    Storage storage;
    AppCompatTextView totalStorageText, totalSdcardText, availableStorageText, availableSdcardText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_home_folder,container,false);
        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true);

        storage = new Storage(getActivity());

        totalSdcardText = rootView.findViewById(R.id.total_sdcard);
        totalStorageText = rootView.findViewById(R.id.total_storage);
        availableSdcardText = rootView.findViewById(R.id.available_sdcard);
        availableStorageText = rootView.findViewById(R.id.available_storage);

        // show total and free space of both storages
        totalSdcardText.setText("Available: " + totalSize(pathSdcard()));
        totalStorageText.setText("Available: " + totalSize(storage.getExternalStorageDirectory()));

        // Free space is requested in bytes (SizeUnit.B) so StorageUtil can pick the display unit
        // itself.
        availableSdcardText.setText("Used Space: "+ StorageUtil.convertStorage(storage.getFreeSpace(pathSdcard(),SizeUnit.B)));
        availableStorageText.setText("Used Space: "+StorageUtil.convertStorage(storage.getFreeSpace(storage.getExternalStorageDirectory(),SizeUnit.B)));

        sdcardLayout = rootView.findViewById(R.id.btnSdcard);
        storageLayout = rootView.findViewById(R.id.btnStorage);

        // pathSdcard returns the primary root when no card is found, so matching strings mean
        // there is no separate card and its row would only repeat the storage row.
        if (storage.getExternalStorageDirectory().equals(pathSdcard())){
            sdcardLayout.setVisibility(View.GONE);
        }

        storageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ActivityFolder.class);
                intent.putExtra("path",""+storage.getExternalStorageDirectory());
                startActivity(intent);
            }
        });

        sdcardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),ActivityFolder.class);
                intent.putExtra("path",""+pathSdcard());
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Needs an attached activity, because getActivity() supplies the cache dirs on API 23 and
     * above; below that it always returns the primary root.
     */
    public String pathSdcard() {

        String path;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            path = System.getenv("SECONDARY_STORAGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (final File f : getActivity().getExternalCacheDirs()) {
                    // entries are null for storage that is not currently available
                    if (f != null && Environment.isExternalStorageRemovable(f)) {
                        // Cuts the app cache dir back to its volume root, e.g.
                        // "/storage/card1/Android/data/app/cache" becomes "/storage/card1"; only
                        // the first removable volume is used.
                        path = f.getPath().split("/Android")[0];
                        break;
                    }
                }
            }
            // Falls back to primary storage when no removable volume was found and the variable
            // was unset or does not name one existing folder (it may list several, or an
            // unmounted volume).
            if (path == null || !new File(path).isDirectory()) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        return path;
    }

    public String totalSize(String dir) {
        StatFs stat = new StatFs(dir);
        // Both factors are widened to long before multiplying, because the product overflows int:
        // 4096-byte blocks times 1,000,000 blocks is 4,096,000,000 bytes, above Integer.MAX_VALUE.
        long totalBytes = (long)stat.getBlockSize() * (long)stat.getBlockCount();

        return StorageUtil.convertStorage(totalBytes);
    }

}
