/*
 * Lists installed, non-system apps as APK files for the send picker. The constructor scans the
 * package manager once and builds an AppFile per app. getView draws each row and marks it checked
 * when an equal P2PFileInfo is in the shared Cache.selectedList. A tap on the check adds or
 * removes that entry, redraws the list and reports the position to the listener, so the selection
 * lives in Cache, not in the adapter.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.framgment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;

/**
 * The installed non-system apps as APK rows (name "label.apk", path sourceDir). A tap on a row's
 * check toggles that APK in Cache.selectedList.
 */
public class ApkAdapters extends BaseAdapter {
    /**
     * Used only to inflate row layouts.
     */
    private Context context;
    private PackageManager pkManager;
    /**
     * Filled once in the constructor. Installs or removals after that do not show until a new
     * adapter is made.
     */
    private List<AppFile> list = new ArrayList<>();
    /**
     * Called on every check tap, so it must be set before the list can be tapped.
     */
    private OnItemClickListenerCheckBox onItemClickListenerCheckBox;

    /**
     * The whole package scan and icon loading run on the calling thread.
     */
    public ApkAdapters(Context context) {
        this.context = context;
        pkManager = context.getPackageManager();
        List<ApplicationInfo> appList = pkManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        // Sorted by display label before filtering, so rows appear in label order.
        Collections.sort(appList, new ApplicationInfo.DisplayNameComparator(pkManager));
        for (ApplicationInfo info : appList) {
            // skip system apps and apps without an APK on disk
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && info.sourceDir != null
                    && new File(info.sourceDir).length() > 0) {
                AppFile appFile = new AppFile();
                appFile.setFileName(DeviceUtils.removeSpecial(info.loadLabel(pkManager).toString()) + ".apk");
                appFile.setFilePath(info.sourceDir);
                appFile.setFileSize(new File(info.sourceDir).length());
                appFile.setAppIcon(info.loadIcon(pkManager));
                appFile.setPkgName(info.packageName);
                list.add(appFile);
            }
        }
    }

    public void setOnItemClickListenerCheckBox(OnItemClickListenerCheckBox onItemClickListenerCheckBox) {
        this.onItemClickListenerCheckBox = onItemClickListenerCheckBox;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AppFile getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which is enough because the list never changes after construction.
        return position;
    }

    /**
     * A new P2PFileInfo is built for every bind and every tap. Matching against Cache.selectedList
     * therefore depends on how P2PFileInfo compares, not on identity.
     */
    private P2PFileInfo toFileInfo(AppFile appFile) {
        P2PFileInfo info = new P2PFileInfo();
        info.name = appFile.getFileName();
        info.type = appFile.getFileType();
        info.size = appFile.getFileSize();
        info.path = appFile.getFilePath();
        return info;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, so every field below must be set on each call
        // to clear the old row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_file, parent, false);
        }
        AppFile appFile = list.get(position);
        final P2PFileInfo info = toFileInfo(appFile);
        AppCompatImageView selectCheck = (AppCompatImageView) convertView.findViewById(R.id.apps_select_check);
        RelativeLayout selectedBackground = (RelativeLayout) convertView.findViewById(R.id.bg_item_selected);
        if (Cache.selectedList.contains(info)) {
            selectCheck.setImageResource(R.drawable.checked);
            selectedBackground.setBackgroundResource(R.drawable.select_item_view);
        } else {
            selectCheck.setImageResource(R.drawable.select_item_uncheck_view);
            selectedBackground.setBackgroundDrawable(null);
        }
        ((AppCompatImageView) convertView.findViewById(R.id.photo)).setImageDrawable(appFile.getAppIcon());
        ((AppCompatTextView) convertView.findViewById(R.id.nameApp)).setText(appFile.getFileName());
        ((AppCompatTextView) convertView.findViewById(R.id.txtSized)).setText(DeviceUtils.convertByte(appFile.getFileSize()));
        ((AppCompatTextView) convertView.findViewById(R.id.txtModifiled))
                .setText(new SimpleDateFormat("MM-dd-yyyy").format(new File(appFile.getFilePath()).lastModified()));
        // A fresh listener is set on every bind, so a reused row always toggles its current
        // position's entry.
        selectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Cache.selectedList.contains(info)) {
                    Cache.selectedList.remove(info);
                } else {
                    Cache.selectedList.add(info);
                }
                // Redraws every row so the check and background follow the new Cache contents.
                notifyDataSetChanged();
                onItemClickListenerCheckBox.onItemClickCheckBox(position);
            }
        });
        return convertView;
    }

    public interface OnItemClickListenerCheckBox {
        void onItemClickCheckBox(int position);
    }
}
