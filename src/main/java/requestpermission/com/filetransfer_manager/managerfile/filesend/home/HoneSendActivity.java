/*
 * Lets the user pick files across five tabbed pages (photos, videos, apps, music, documents) and
 * send them through SendActivity. The selection lives in the static Cache.selectedList, which the
 * pages and this screen share, so the screen clears it on creation, on back press and on
 * destruction. The select button opens a dialog that rebuilds the current selection as AppFile
 * rows with a count and a total size. The send button goes on only when that list is non-empty,
 * and item callbacks refresh the "Select(n)" label.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.io.File;
import java.util.ArrayList;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.StorageUtil;
import requestpermission.com.filetransfer_manager.managerfile.filedownload.adapter.DownloadAdapter;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.FragmentApk;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.FragmentDoc;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.FragmentMusic;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.FragmentPhoto;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.FragmentVideo;
import requestpermission.com.filetransfer_manager.managerfile.filesend.framgment.SendPagerAdapter;
import requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache.Cache;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.recentfile.OnSelectItemClickListener;
import requestpermission.com.filetransfer_manager.sendfile.SendActivity;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

public class HoneSendActivity extends AppCompatActivity implements DownloadAdapter.OnItemClickListener, OnSelectItemClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;

    AppCompatImageView backButton;
    AppCompatImageView searchButton;
    AppCompatTextView selectButton;
    AppCompatTextView sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hone_send);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        searchButton=findViewById(R.id.btnSearch);
        selectButton=findViewById(R.id.btnSelect);
        sendButton=findViewById(R.id.btnSend);
        // The list is static, so it is emptied here so that files picked in an earlier visit to
        // this screen are not counted or sent again.
        Cache.selectedList.clear();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection only shows a toast, so SendActivity is never started with
                // nothing to send.
                if (Cache.selectedList.size()>0){
                    // The display name comes from preferences under "nameapp" and falls back to
                    // "ShareFile" when none is stored.
                    startActivity(new Intent(HoneSendActivity.this, SendActivity.class)
                            .putExtra("name", PrefUtil.getString(HoneSendActivity.this, "nameapp", "ShareFile")));

                }else {
                    Toast.makeText(HoneSendActivity.this, "Please Select File", Toast.LENGTH_SHORT).show();

                }
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View dialogView = getLayoutInflater().inflate(R.layout.dialogselectfile, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(HoneSendActivity.this);
                final RecyclerView items = dialogView.findViewById(R.id.lvItem);
                final AppCompatTextView btnClear = dialogView.findViewById(R.id.btnClear);
                final AppCompatTextView textViewSize = dialogView.findViewById(R.id.txtSize);

                // The dialog shows its own list of AppFile copies built from the cache, so the
                // clear button below must empty both this list and the cache.
                final ArrayList<Object> list = new ArrayList<>();
                final DownloadAdapter mAdapter = new DownloadAdapter(HoneSendActivity.this);
                mAdapter.setOnItemClickListener(HoneSendActivity.this);
                // The checkboxes are hidden because the dialog only reviews the selection; rows
                // are not toggled here.
                mAdapter.setHideCheckBox(true);

                // The total size is summed from File.length(), which gives 0 for a path that no
                // longer exists. For example, two files of 1024 and 2048 bytes give 3072, and the
                // label becomes "2 of " followed by convertStorage(3072).
                long size = 0;
                for (int i = 0; i < Cache.selectedList.size(); i++) {
                    AppFile appFile = new AppFile();
                    final P2PFileInfo fileInfo = Cache.selectedList.get(i);
                    File file = new File(fileInfo.path);
                    appFile.setFilePath(file.getPath());
                    appFile.setFileName(fileInfo.name);
                    list.add(appFile);
                    size = size + file.length();
                }
                textViewSize.setText(Cache.selectedList.size() + " of " + StorageUtil.convertStorage(size));
                items.setLayoutManager(new LinearLayoutManager(HoneSendActivity.this));
                mAdapter.setList(list);
                items.setAdapter(mAdapter);
                items.setHasFixedSize(true);
                items.setFocusable(false);
                mAdapter.notifyDataSetChanged();

                builder.setView(dialogView);
                Dialog dialog = new Dialog(HoneSendActivity.this, R.style.CustomDialog);
                builder.create().show();
                btnClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cache and the dialog's list are cleared together, so the list
                        // refreshes empty and the button label drops to "Select(0)". The dialog
                        // itself stays open.
                        Cache.selectedList.clear();
                        list.clear();
                        mAdapter.notifyDataSetChanged();
                        textViewSize.setText("");
                        updateTitle();
                    }
                });
            }
        });
        backButton = (AppCompatImageView) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The pager gets its adapter before the tabs are set up, so setupWithViewPager can take
        // the five page titles from it.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Runs over the tabs the TabLayout holds at this point, before setupWithViewPager fills it
        // from the adapter, and gives each one a blue custom text view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            @SuppressLint("InflateParams") AppCompatTextView tabOne = (AppCompatTextView) LayoutInflater.from(this).inflate(R.layout.custom_sliding_tab, null);
            tabOne.setTextColor(getResources().getColor(R.color.blue));

            tabLayout.getTabAt(i).setCustomView(tabOne);
        }

        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        SendPagerAdapter adapter = new SendPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentPhoto(), getResources().getString(R.string.hinhanh));
        adapter.addFragment(new FragmentVideo(), getResources().getString(R.string.videos));
        adapter.addFragment(new FragmentApk(), getResources().getString(R.string.ungdung));
        adapter.addFragment(new FragmentMusic(), getResources().getString(R.string.amthanh));
        adapter.addFragment(new FragmentDoc(), getResources().getString(R.string.vanban));
        viewPager.setAdapter(adapter);
        // Index 2 is the third page added, the apps page, so the screen opens there.
        viewPager.setCurrentItem(2);
        // A limit of 4 keeps the four pages beside the current one alive, so all five stay in
        // memory and keep their state while the user swipes.
        viewPager.setOffscreenPageLimit(4);
    }

    private void updateTitle() {
        // The count is read from the shared cache each time, so it matches whatever the pages or
        // the clear button last left in it.
        selectButton.setText("Select(" + Cache.selectedList.size() + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Cache.selectedList.clear();
    }

    @Override
    public void onItemClicked(int index, String viewTag, boolean state, File file) {
        updateTitle();
    }

    @Override
    public void onItemClick(View v, int pos) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This clears the selection after the default back handling, so leaving by back does not
        // carry files over to the next visit.
        Cache.selectedList.clear();
    }

}
