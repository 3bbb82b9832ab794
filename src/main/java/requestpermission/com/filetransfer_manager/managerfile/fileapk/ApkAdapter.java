/*
 * Binds a shared list of objects into a RecyclerView, choosing the row layout by each item's
 * runtime class: AppFile items get an app row and Ad items a native ad row. An app row shows the
 * icon, the name and a size read from disk at bind time. Its open button goes to the system app
 * details screen. Its change-log area opens a dialog with the path, size and modified time, plus
 * buttons to copy the path, cancel or launch the app. pCheck decides whether the open button is
 * shown.
 */
package requestpermission.com.filetransfer_manager.managerfile.fileapk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.MediaView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.AppFile;
import requestpermission.com.filetransfer_manager.managerfile.query_file.model.DeviceUtils;
import requestpermission.com.filetransfer_manager.util.PrefUtil;

public class ApkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * View type for AppFile items; NATIVE_AD is used for items that are Ad instances.
   */
  private final static int APP_ROW = 0;
  private static final int NATIVE_AD = 1;
  private Context context;
  private List<Object> list;
  /**
   * true hides the open button on every bound app row; false shows it.
   */
  private boolean pCheck;
  /**
   * Must be set before any row is tapped, since each row's click handler calls it without a null
   * check.
   */
  private OnItemClickListener onItemClickListener;

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  /**
   * Keeps the caller's list reference; the caller changes that list and then calls a notify
   * method.
   */
  public ApkAdapter(Context context, List<Object> list) {
    this.context = context;
    this.list = list;
  }

  public boolean ispCheck() {
    return pCheck;
  }

  public void setpCheck(boolean pCheck) {
    this.pCheck = pCheck;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Returns null unless viewType is one of the two constants.
    if (viewType == APP_ROW) {
      View view = inflater.inflate(R.layout.item_view_apk, parent, false);
      viewHolder = new MyViewHolder(view);
    } else if (viewType == NATIVE_AD) {
      View v2 = inflater.inflate(R.layout.item_native_ad, parent, false);
      viewHolder = new NativeAdViewHolder(v2);
    }
    return viewHolder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Only app rows are filled in here; an ad row keeps its layout as inflated.
    if (getItemViewType(position) == APP_ROW) {
      MyViewHolder myViewHolder = (MyViewHolder) holder;
      final AppFile appFile = (AppFile) list.get(position);
      // A failure while setting the icon is logged, and the row still gets its name and size.
      try {
        myViewHolder.photo.setImageDrawable(appFile.getAppIcon());
      } catch (Exception e) {
        Log.d("TAG", "onBindViewHolder: " + e);
      } finally {
        Log.d("TAG", "onBindViewHolder: ");
      }
      myViewHolder.nameText.setText(appFile.getFileName());
      // Size is read from disk at bind time.
      long size = new File(appFile.getFilePath()).length();
      myViewHolder.sizeText.setText("" + DeviceUtils.convertByte(size));
      // Visibility is set on every bind in both cases because holders are reused and would
      // otherwise keep an earlier row's state.
      if (ispCheck()) {
        myViewHolder.openButton.setVisibility(View.GONE);
      } else if (!ispCheck()) {
        myViewHolder.openButton.setVisibility(View.VISIBLE);
      }
      // The listener captures this bind's appFile; rebinding the holder to another row replaces
      // it.
      myViewHolder.openButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (appFile.getPkgName() != null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Opens the system app details screen for this package.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + appFile.getPkgName());
            intent.setData(uri);
            view.getContext().startActivity(intent);
          }
        }
      });
      myViewHolder.changeLogButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          LayoutInflater inflater =
              (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          final View dialogLayout = inflater.inflate(R.layout.itemdialogmessage, null);
          AlertDialog.Builder builder = new AlertDialog.Builder(context);
          AppCompatTextView txtName = dialogLayout.findViewById(R.id.txtName);
          AppCompatImageView ivPhoto =
              dialogLayout.findViewById(R.id.ivPhoto);
          final AppCompatTextView txtPath =
              dialogLayout.findViewById(R.id.txtPath);
          AppCompatTextView txtSize = dialogLayout.findViewById(R.id.txtSize);
          AppCompatTextView txtModified =
              dialogLayout.findViewById(R.id.txtModifiled);
          AppCompatTextView btnCopy = dialogLayout.findViewById(R.id.btnCopy);
          AppCompatTextView btnCancel =
              dialogLayout.findViewById(R.id.btnCancel);
          AppCompatTextView btnOpenFile =
              dialogLayout.findViewById(R.id.btnOpenfile);
          ivPhoto.setImageDrawable(appFile.getAppIcon());
          // The dialog's size and modified time are read from this file each time the dialog
          // opens, not taken from the AppFile.
          File file = new File(appFile.getFilePath());
          txtName.setText("" + appFile.getFileName());
          txtPath.setText("" + appFile.getFilePath());
          // Month-day-year with a 24-hour clock; File.lastModified returns 0 for a missing file,
          // which formats as the epoch in the device's time zone.
          SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
          String date = sdf.format(file.lastModified());
          txtModified.setText("" + date);
          long sizeFile = file.length();
          txtSize.setText(DeviceUtils.convertByte(sizeFile));
          builder.setView(dialogLayout);
          Dialog dialog = new Dialog(context, R.style.CustomDialog);
          // The dialog shown is the one the builder creates from dialogLayout; the final copy lets
          // the button listeners dismiss it.
          dialog = builder.create();
          final Dialog finalDialog = dialog;
          btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              // Copies the path text shown in the dialog, then closes the dialog.
              PrefUtil.setClipboard(context, txtPath.getText().toString());
              Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
              finalDialog.dismiss();
            }
          });
          btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              finalDialog.dismiss();
            }
          });
          btnOpenFile.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              // Launches the app itself; getLaunchIntentForPackage gives null for a package with
              // no launcher entry, and then the tap does nothing.
              Intent launchIntent =
                  context.getPackageManager().getLaunchIntentForPackage(appFile.getPkgName());
              if (launchIntent != null) {
                context.startActivity(launchIntent);//null pointer check in case package name was not found
              }
            }
          });
          finalDialog.show();
        }
      });
      // A tap elsewhere on the row goes to the row-tap listener.
      myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // getAdapterPosition is read at tap time, so it follows moves since binding; it is
          // NO_POSITION (-1) while the row is being removed.
          onItemClickListener.onItemClick(view, myViewHolder.getAdapterPosition());
        }
      });
    }
  }

  /**
   * Classifies by runtime type; an entry that is neither AppFile nor Ad gets -1.
   */
  @Override public int getItemViewType(int position) {
    Object recyclerViewItem = list.get(position);
    if (recyclerViewItem instanceof AppFile) {
      return APP_ROW;
    } else if (recyclerViewItem instanceof Ad) {
      return NATIVE_AD;
    }
    return -1;
  }

  /**
   * Reads the label from an APK archive on disk rather than from an installed package. The source
   * paths are pointed at the archive so the package manager can load the label from it; a null
   * label gives null.
   */
  public static String getAppLabel(PackageManager manager, String fullPathToApk) {
    final PackageInfo packageInfo = manager.getPackageArchiveInfo(fullPathToApk, 0);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      packageInfo.applicationInfo.sourceDir = fullPathToApk;
      packageInfo.applicationInfo.publicSourceDir = fullPathToApk;
    }
    final CharSequence label = manager.getApplicationLabel(packageInfo.applicationInfo);
    return (label != null) ? label.toString() : null;
  }

  /**
   * Counts every entry, app rows and ad rows alike.
   */
  @Override public int getItemCount() {
    return list.size();
  }

  /**
   * Returns the raw entry, which may be an AppFile or an Ad.
   */
  public Object getItem(int i) {
    return list.get(i);
  }

  public interface OnItemClickListener {
    void onItemClick(View v, int pos);
  }

  /**
   * Caches the app row's views; openButton and changeLogButton get their listeners in
   * onBindViewHolder.
   */
  class MyViewHolder extends RecyclerView.ViewHolder {
    AppCompatImageView photo;
    AppCompatTextView nameText;
    AppCompatTextView openButton;
    RelativeLayout changeLogButton;
    AppCompatTextView sizeText;

    public MyViewHolder(View itemView) {
      super(itemView);
      photo = itemView.findViewById(R.id.photo);
      nameText = itemView.findViewById(R.id.nameApp);
      openButton = itemView.findViewById(R.id.btnOpenfile);
      changeLogButton = itemView.findViewById(R.id.btnChangeLog);
      sizeText = itemView.findViewById(R.id.txtSizeApp);
    }
  }

  /**
   * Caches the native ad row's views, looked up once per inflated row.
   */
  private class NativeAdViewHolder extends RecyclerView.ViewHolder {
    View adView;
    ImageView adImage;
    TextView titleText;
    TextView bodyText;
    Button ctaButton;
    LinearLayout adChoicesContainer;
    MediaView mediaView;

    NativeAdViewHolder(View itemView) {
      super(itemView);
      adView = itemView;
      adImage = itemView.findViewById(R.id.adImage);
      titleText = itemView.findViewById(R.id.tvAdTitle);
      bodyText = itemView.findViewById(R.id.tvAdBody);
      ctaButton = itemView.findViewById(R.id.btnCTA);
      adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
      mediaView = itemView.findViewById(R.id.mediaView);
    }
  }
}
