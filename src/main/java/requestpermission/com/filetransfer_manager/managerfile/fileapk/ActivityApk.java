/*
 * Lists the user-installed apps as APK entries with icon, label and size behind a timed scan
 * screen, and opens the system uninstall screen when a row is tapped. onCreate builds the views
 * and an adapter around the shared appList and starts a spinning scan image. It then calls
 * loadApps, which queries packages on a worker thread through getApp and getAppInfo and posts the
 * result to AppFragmentHandler. The handler refills appList on the main thread and animates up to
 * four preview icons in a chain. It then starts a 4-second timer whose end hides the scan layout,
 * plays the list's fall-down animation and loads a Facebook interstitial. After a row tap the list
 * is cleared and the same load path runs again.
 */
package requestpermission.com.filetransfer_manager.managerfile.fileapk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import requestpermission.com.filetransfer_manager.AppConfig;
import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;

public class ActivityApk extends AppCompatActivity implements ApkAdapter.OnItemClickListener{
  /**
   * The adapter is given this same list object, so it is changed only on the main thread, and the
   * adapter is notified of each change.
   */
  private List<Object> appList = new ArrayList<>();
  private ApkAdapter adapter;
  private InterstitialAd mInterstitialAd;
  com.facebook.ads.InterstitialAd facebookAd;
  private AppFragmentHandler handler;
  AppCompatTextView sizeText;
  Toolbar toolbar;
  RelativeLayout titleLayout;
  AppCompatImageView backButton;
  RelativeLayout scanLayout;
  AppCompatImageView scanImage;
  AppCompatImageView iconFirst;
  AppCompatImageView iconSecond;
  AppCompatImageView iconThird;
  AppCompatImageView iconFourth;
  /**
   * Rotating scan animation, started in onCreate and cancelled when the scan timer finishes.
   */
  Animation scanAnimation = null;
  ProgressDialog progressDialog = null;
  private PackageManager pkManager;
  private RecyclerView recyclerView;
  int counter = 0;
  /**
   * Replaced on every what=1 message; onDestroy cancels only the timer held here at that moment.
   */
  CountDownTimer scanTimer;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apk);
    scanLayout = findViewById(R.id.rlScan);
    iconFirst = findViewById(R.id.img_1);
    iconSecond = findViewById(R.id.img_2);
    iconThird = findViewById(R.id.img_3);
    iconFourth = findViewById(R.id.img_4);
    scanImage = findViewById(R.id.imgScan);
    scanAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
    // Overrides the animation resource's duration so each run lasts 1500 ms.
    scanAnimation.setDuration(1500);
    scanImage.startAnimation(scanAnimation);
    progressDialog = new ProgressDialog(this);
    // Loads an AdMob interstitial as soon as the screen is created, independent of the package
    // scan.
    mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
    mInterstitialAd.loadAd(new AdRequest.Builder().build());
    toolbar = findViewById(R.id.toolbar);
    sizeText = findViewById(R.id.txtSize);
    titleLayout = findViewById(R.id.titleApk);
    backButton = findViewById(R.id.btnBack);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
    // Created before loadApps is called, because the worker thread posts its result to this
    // handler.
    handler = new AppFragmentHandler(this);
    recyclerView = findViewById(R.id.lvItem);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter keeps this same appList object, so later clear and addAll calls on appList
    // change what it shows once it is notified.
    adapter = new ApkAdapter(this, appList);
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
    // false leaves the open button visible on each app row.
    adapter.setpCheck(false);
    loadApps();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The scan timer would otherwise show its dialog on this closed screen.
    if (scanTimer != null) {
      scanTimer.cancel();
    }
    if (facebookAd != null) {
      facebookAd.destroy();
    }
  }

  /**
   * Queries packages off the main thread, then posts what=1 with the apps so the handler fills the
   * list and updates the views on the main thread.
   */
  private void loadApps() {
    // A new plain thread per call, so each call, including those after a row tap, runs its own
    // package query.
    new Thread() {
      @Override public void run() {
        Message msg = Message.obtain();
        msg.what = 1;
        // getApp runs here on the worker thread; only the finished list crosses back to the main
        // thread inside the Message.
        msg.obj = getApp();
        handler.sendMessage(msg);
      }
    }.start();
  }

  private List<AppFile> getApp() {
    // Sets the pkManager field that getAppInfo reads, so getAppInfo must only run after this line.
    pkManager = AppConfig.getInstance().getPackageManager();
    List<ApplicationInfo> installedApps =
        pkManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    // Sorts by each app's display label, so the kept apps come out in label order.
    Collections.sort(installedApps, new ApplicationInfo.DisplayNameComparator(pkManager));
    List<AppFile> apps = new ArrayList<>();
    apps.clear();
    for (ApplicationInfo applicationInfo : installedApps) {
      // skip system apps
      if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
        AppFile appInfo = getAppInfo(applicationInfo);
        // A null result means no usable source file; contains drops an entry equal, by
        // AppFile.equals, to one already kept.
        if (appInfo != null && !apps.contains(appInfo)) {
          apps.add(appInfo);
        }
      }
    }
    return apps;
  }

  private AppFile getAppInfo(ApplicationInfo info) {
    AppFile appFile = new AppFile();
    String applicationName = DeviceUtils.removeSpecial((String) info.loadLabel(pkManager));
    String applicationPkg = info.packageName;
    Drawable applicationIcon = info.loadIcon(pkManager);
    // The cleaned label gets a .apk suffix, so a cleaned label of Notes is shown as Notes.apk.
    appFile.setFileName(applicationName + ".apk");
    appFile.setAppIcon(applicationIcon);
    appFile.setPkgName(applicationPkg);
    String sourceDir = null;
    try {
      // Looks the package up again by name with flags 0 to read its installed APK path; a package
      // not found or with no path makes this method return null, and getApp skips it.
      sourceDir = AppConfig.getInstance().getPackageManager()
          .getApplicationInfo(info.packageName, 0).sourceDir;
      if (sourceDir == null) return null;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return null;
    }
    appFile.setFilePath(sourceDir);
    File file = new File(sourceDir);
    // File.length gives 0 for a missing or unreadable file, so such apps return null and stay out
    // of the list.
    long size = file.length();
    if (size <= 0) {
      appFile = null;
    } else {
      appFile.setFileSize(size);
    }
    return appFile;
  }

  @Override public void onItemClick(View view, int position) {
    // Uses the package name of the tapped row, so position must point at an AppFile in appList.
    Intent deleteItem = new Intent(Intent.ACTION_DELETE);
    deleteItem.setData(Uri.parse("package:" + ((AppFile) appList.get(position)).getPkgName()));
    startActivity(deleteItem);
    // The list is cleared and reloaded at once, while the uninstall screen is still open, so the
    // new query does not wait for the user's choice there.
    appList.clear();
    adapter.notifyDataSetChanged();
    loadApps();
  }

  /**
   * Holds the activity only weakly, so a message still queued after the screen closes does not
   * keep the activity in memory.
   */
  private static class AppFragmentHandler extends Handler {
    private WeakReference<ActivityApk> weakReference;

    public AppFragmentHandler(ActivityApk activity) {
      weakReference = new WeakReference<>(activity);
    }

    @Override public void handleMessage(Message msg) {
      final ActivityApk activity = weakReference.get();
      // Null once the activity has been collected; the finishing check below also drops results
      // that arrive while the screen is closing.
      if (activity == null) return;
      if (activity != null && !activity.isFinishing()) {
        switch (msg.what) {
          case 1:
            // Replaces the list contents on the main thread and notifies right after, which keeps
            // appList and the adapter in step.
            activity.appList.clear();
            activity.appList.addAll((List<AppFile>) msg.obj);
            activity.adapter.notifyDataSetChanged();
            // Each icon starts one own height lower and slides up to 0. The next icon starts only
            // in the previous icon's end listener, so the icons appear one after another, one per
            // app: the chain ends at the end of the list, which may hold fewer than four apps.
            activity.iconFirst.setTranslationY(activity.iconFirst.getHeight());
            activity.iconFirst.animate()
                .translationY(0)
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                  @Override public void onAnimationEnd(Animator animation) {
                    // The list can be emptied by a row tap before this animation ends, so an empty
                    // list stops the chain here.
                    if (activity.appList.isEmpty()) return;
                    final AppFile firstApp = (AppFile) activity.appList.get(0);
                    activity.iconFirst
                        .setImageDrawable(firstApp.getAppIcon());
                    activity.iconFirst.setAlpha(1.0f);
                    if (activity.appList.size() < 2) return;
                    activity.iconSecond.setTranslationY(activity.iconSecond.getHeight());
                    activity.iconSecond.animate()
                        .translationY(0)
                        .alpha(1.0f)
                        .setListener(new AnimatorListenerAdapter() {
                          @Override public void onAnimationEnd(Animator animation) {
                            AppFile secondApp = (AppFile) activity.appList.get(1);
                            activity.iconSecond
                                .setImageDrawable(secondApp.getAppIcon());
                            activity.iconSecond.setAlpha(1.0f);
                            if (activity.appList.size() < 3) return;
                            activity.iconThird.setImageDrawable(firstApp.getAppIcon());
                            activity.iconThird.setAlpha(1.0f);
                            activity.iconThird.setTranslationY(activity.iconThird.getHeight());
                            activity.iconThird.animate()
                                .translationY(0)
                                .alpha(1.0f)
                                .setListener(new AnimatorListenerAdapter() {
                                  @Override public void onAnimationEnd(Animator animation) {
                                    AppFile thirdApp = (AppFile) activity.appList.get(2);
                                    activity.iconThird
                                        .setImageDrawable(thirdApp.getAppIcon());
                                    activity.iconThird.setAlpha(1.0f);
                                    if (activity.appList.size() < 4) return;
                                    activity.iconFourth.setAlpha(1.0f);
                                    activity.iconFourth.setTranslationY(activity.iconFourth.getHeight());
                                    activity.iconFourth.animate()
                                        .translationY(0)
                                        .alpha(1.0f)
                                        .setListener(new AnimatorListenerAdapter() {
                                          @Override public void onAnimationEnd(Animator animation) {
                                            AppFile fourthApp = (AppFile) activity.appList.get(3);
                                            activity.iconFourth
                                                .setImageDrawable(fourthApp.getAppIcon());
                                            activity.iconFourth.setAlpha(1.0f);
                                          }
                                        });
                                  }
                                });
                          }
                        });
                  }
                });
            // With 12 apps in the list this reads Application: 12 (Apk).
            activity.sizeText.setText("Application: " + activity.appList.size() + " (Apk)");
            // Runs on every what=1 message, so each reload after a row tap starts another 4000 ms
            // timer and, at its end, another ad load; onTick fires every 1000 ms and does nothing.
            activity.scanTimer = new CountDownTimer(4000, 1000) {
              @Override public void onTick(long millisUntilFinished) {

              }

              @Override public void onFinish() {
                LayoutAnimationController animationController =
                    AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                // The layout animation is set before notifyDataSetChanged so the rebound rows play
                // the fall-down animation.
                activity.recyclerView.setLayoutAnimation(animationController);
                activity.adapter.notifyDataSetChanged();
                if (activity.scanAnimation != null) {
                  activity.scanAnimation.cancel();
                }
                // Swaps the scan screen for the title bar once the wait is over.
                activity.scanLayout.setVisibility(View.GONE);
                activity.titleLayout.setVisibility(View.VISIBLE);
                // Dismissed when the ad loads, and when it fails, so it never stays over the list.
                activity.progressDialog.setMessage("loading ads");
                activity.progressDialog.show();
                // Replaces the field each time, so onDestroy destroys only the most recently
                // created ad.
                activity.facebookAd =
                    new com.facebook.ads.InterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
                activity.facebookAd.setAdListener(new InterstitialAdListener() {
                  @Override public void onInterstitialDisplayed(Ad ad) {

                  }

                  @Override public void onInterstitialDismissed(Ad ad) {

                  }

                  @Override public void onError(Ad ad, AdError adError) {
                    activity.progressDialog.dismiss();
                  }

                  @Override public void onAdLoaded(Ad ad) {
                    // Shows the interstitial as soon as it has loaded.
                    activity.facebookAd.show();
                    activity.progressDialog.dismiss();
                  }

                  @Override public void onAdClicked(Ad ad) {

                  }

                  @Override public void onLoggingImpression(Ad ad) {

                  }
                });
                activity.facebookAd.loadAd();
              }
            }.start();
            break;
        }
      }
    }
  }
}
