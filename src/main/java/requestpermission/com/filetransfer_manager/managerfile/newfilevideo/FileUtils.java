/*
 * Static helpers that gather media file paths from MediaStore, describe a file from its path, and
 * turn path lists into sorted Item or AppObjec lists. A file is described by its name, parent
 * folder, size, modification date, video duration, APK label, icon and install state. Each sort
 * helper builds one entry per path by calling the describing helpers, then orders the list with a
 * case-insensitive or time comparator. APK details come from an ApkParser that is opened and
 * closed on each call, with Simplified Chinese as its preferred locale. Many failures come back as
 * placeholder strings, null or false instead of exceptions.
 */
package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.jaredrummler.apkparser.ApkParser;
import com.jaredrummler.apkparser.model.ApkMeta;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import requestpermission.com.filetransfer_manager.home.Item;

public class FileUtils {
    /**
     * Read once, when the class loads, and used only by capitalize.
     */
    private static Locale locale = Locale.getDefault();

    //getImage

    public static List<String> gettAllImages(Activity activity) {
        // Collects the DATA path of each row, first from the external image table and then from
        // the internal one. A path found in both tables appears twice in the list.
        List<String> fileList = new ArrayList<>();
        Uri allImagesuri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = activity.getContentResolver().query(allImagesuri, projection, null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is missing from
        // the result.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String filePath = cursor.getString(column_index);
            fileList.add(filePath);
        }
        cursor.close();

        //getInternalImage
        Uri allImagesInter = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        Cursor cursorInter = activity.getContentResolver().query(allImagesInter, projection, null, null, null);
        int column_index_inter = cursorInter.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursorInter.moveToNext()) {
            String filePath = cursorInter.getString(column_index_inter);
            fileList.add(filePath);
        }
        cursorInter.close();
        return fileList;
    }

    // get Videos
    public static Set<String> gettAllVideos(Activity activity) {
        // Same two-table scan as gettAllImages, but a HashSet drops paths found in both tables and
        // keeps no order.
        Set<String> fileList = new HashSet<>();
        Uri allVideosuri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = activity.getContentResolver().query(allVideosuri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        while (cursor.moveToNext()) {
            String filePath = cursor.getString(column_index);
            fileList.add(filePath);
        }
        cursor.close();

        //getInternalVideo
        Uri allVideosInter = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        Cursor cursorInter = activity.getContentResolver().query(allVideosInter, projection, null, null, null);
        int column_index_inter = cursorInter.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        while (cursorInter.moveToNext()) {
            String filePath = cursorInter.getString(column_index_inter);
            fileList.add(filePath);
        }
        cursorInter.close();

        return fileList;
    }

    /**
     * Scales the byte count by 1024 at most three times and names the unit reached. An empty or
     * null path gives an error text instead.
     */
    static public String getReadableFileSize(String filePath) {
        String fileSizeString = "";
        if (filePath != null && !filePath.isEmpty()) {
            File file = new File(filePath);
            // File.length returns 0 for a file that does not exist, so such a path reads "0 KB".
            long fileSize = file.length();
            int unit = 1024;
            DecimalFormat twoDecimals = new DecimalFormat("###.##");
            float size = 0;
            String sizeFormat = " KB";
            // At 1024 bytes or fewer, size stays 0, so a 1000-byte file shows "0 KB".
            if (fileSize > unit) {
                // Long division runs before the float assignment, so KB is whole: 1536 bytes gives
                // 1, not 1.5.
                size = fileSize / unit;
                // Later steps divide a float, so fractions survive: 3,000,000 bytes gives 2929 KB,
                // then 2929 / 1024 ≈ 2.86, shown as "2.86 MB".
                if (size > unit) {
                    size = size / unit;
                    if (size > unit) {
                        size = size / unit;
                        sizeFormat = " GB";
                    } else {
                        sizeFormat = " MB";
                    }
                }
            }
            // "###.##" keeps at most two decimals and drops trailing zeros, so 2.5 prints as
            // "2.5".
            fileSizeString = twoDecimals.format(size) + sizeFormat;
        } else {
            fileSizeString = "error to get file size";
        }
        return fileSizeString;

    }

    /**
     * Returns the last path segment, e.g. "/sdcard/Movies/a.mp4" gives "a.mp4".
     */
    static public String getFileName(String path) {

        if (path != null && !path.isEmpty()) {
            String fileName = new File(path).getName();
            return fileName;
        } else {
            return "error get file Name";
        }
    }

    /**
     * Formats the modification time in the default time zone. A missing file has lastModified 0,
     * so it shows the epoch day.
     */
    static public String getDate(String filePath) {
        String fileDate;
        if (filePath != null && !filePath.isEmpty()) {
            File file = new File(filePath);
            Date lastModified = new Date(file.lastModified());

            // Formatter for the format dd-MM-yyyy
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

            // Pass the date object and retrieve the formatted String
            fileDate = formatter.format(lastModified);
        } else {
            fileDate = "error get date of file";
        }
        return fileDate;

    }

    /**
     * The label is read with the preferred locale that getApkMeta sets. Any IOException while
     * parsing gives "Unknown".
     */
    static public String getAppLabel(String filePath) {

        ApkMeta apkMeta = getApkMeta(filePath);
        return apkMeta == null ? "Unknown" : apkMeta.label;
    }

    /**
     * Returns null when getApkMeta throws IOException. The parser is closed in finally on both
     * paths, and errors from close are ignored.
     */
    private static ApkMeta getApkMeta(String filePath) {

        ApkParser apkParser = ApkParser.create(filePath);
        apkParser.setPreferredLocale(Locale.SIMPLIFIED_CHINESE);
        ApkMeta apkMeta = null;
        try {
            apkMeta = apkParser.getApkMeta();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                apkParser.close();
            } catch (IOException e) {
            }
        }
        return apkMeta;
    }

    /**
     * Returns the raw bytes of the APK's icon file. Returns null for a null path or when any
     * exception is thrown while reading.
     */
    static public byte[] getFileApkIcon(String filePath) {
        byte[] icon = null;
        if (filePath != null) {
            ApkParser apkParser = null;
            try {
                apkParser = ApkParser.create(filePath);
                apkParser.setPreferredLocale(Locale.SIMPLIFIED_CHINESE);
                icon = apkParser.getIconFile().data;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (apkParser != null) apkParser.close();
                } catch (IOException e) {
                }
            }
        }
        return icon;
    }

    /**
     * Reads the duration in milliseconds from the file's metadata. If the file cannot be read, or
     * the key is absent (parseLong of null throws), "00:00" is returned.
     */
    public static String getDuration(String file, Context context) {
        long duration;
        String strDuration = "00:00";
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(file)));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(time);
            strDuration = formatDuration((int) duration);
        } catch (Exception e) {
        } finally {
            // Released on every path, also when the source cannot be read.
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return strDuration;
    }

    /**
     * Worked example: 3,725,000 ms gives 3725 s, then seconds 5, minutes 2, hours 1, so
     * "01:02:05". 65,000 ms gives "01:05".
     */
    static private String formatDuration(int duration) {
        String msHHText;
        if (duration < 0) {
            msHHText = "00:00";
        } else {
            int totalSecs = duration / 1000;
            int seconds = totalSecs % 60;
            int minutes = (totalSecs / 60) % 60;
            // Hours wrap at 24, so 25 hours (90,000,000 ms) shows as "01:00:00".
            int hours = (totalSecs / 3600) % 24;
            String msHH = "";
            String msMM;
            String msSS;

            if (hours < 10) {
                msHH += "0" + hours;
            } else {
                msHH += String.valueOf(hours);
            }
            if (minutes < 10) {
                msMM = "0" + minutes;
            } else {
                msMM = String.valueOf(minutes);
            }

            if (seconds < 10) {
                msSS = "0" + seconds;
            } else {
                msSS = String.valueOf(seconds);
            }
            // The hour field appears only when it is non-zero. Minutes and seconds are always two
            // digits.
            if (hours > 0) {
                msHHText = msHH + ":" + msMM + ":" + msSS;
            } else {
                msHHText = msMM + ":" + msSS;
            }
        }
        return msHHText;
    }

    /**
     * Wraps each path in an Item holding its name and path, then sorts by file name ignoring case.
     * Collections.sort is stable, so equal names keep their input order.
     */
    static public List<Item> sortItemsName(List<String> myPaths) {
        List<Item> items = new ArrayList<>();
        Item item;
        for (String path : myPaths) {
            String name = FileUtils.getFileName(path);
            item = new Item();
            item.setFileName(name);
            item.setFilePath(path);
            items.add(item);
        }
        Collections.sort(items, new Comparator<Item>() {
            public int compare(Item item1, Item item2) {
                return item1.getFileName().compareToIgnoreCase(item2.getFileName());
            }
        });

        return items;
    }

    /**
     * Returns the second-to-last "/" segment, the name of the parent folder:
     * "/storage/emulated/0/DCIM/a.jpg" gives "DCIM".
     */
    static public String getFileDirectory(String path) {
        String fileDirectory;
        if (path != null && !path.isEmpty()) {

            String[] parts = path.split("/");

            fileDirectory = parts[parts.length - 2];
        } else {
            fileDirectory = "error get file directory";
        }

        return fileDirectory;

    }

    /**
     * Like sortItemsName, but each Item also gets its parent folder name, and the list is ordered
     * by that name ignoring case. Files in the same folder keep their input order.
     */
    static public List<Item> sortItemsDirectory(List<String> myPaths) {
        List<Item> items = new ArrayList<>();
        Item item;
        for (String path : myPaths) {
            String name = FileUtils.getFileName(path);
            item = new Item();
            item.setFileName(name);
            item.setFilePath(path);
            item.setFileDirectory(getFileDirectory(path));
            items.add(item);
        }
        Collections.sort(items, new Comparator<Item>() {
            public int compare(Item item1, Item item2) {
                return item1.getFileDirectory().compareToIgnoreCase(item2.getFileDirectory());
            }
        });

        return items;
    }

    /**
     * Each Item carries the dd-MM-yyyy string from getDate. ImageGridHeaderAdapter.setDatas groups
     * items on that string.
     */
    static public List<Item> sortItemsDate(List<String> myPaths) {
        List<Item> items = new ArrayList<>();
        Item item;
        for (String path : myPaths) {
            String name = FileUtils.getFileName(path);
            item = new Item();
            item.setFileName(name);
            item.setFilePath(path);
            item.setFileDate(getDate(path));
            items.add(item);
        }
        // Oldest first, by the files' modification times that the dd-MM-yyyy strings show.
        Collections.sort(items, new Comparator<Item>() {
            public int compare(Item item1, Item item2) {
                // Modification times are read from the file system again on every comparison, not
                // taken from the stored strings.
                return Long.compare(new File(item1.getFilePath()).lastModified(), new File(item2.getFilePath()).lastModified());
            }
        });

        return items;
    }

    /**
     * Returns howMuch spaces. Zero or a negative count gives an empty string.
     */
    static public String pad(int howMuch) {
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < howMuch; ++i) {
            result.append(' ');
        }

        return result.toString();
    }

    /**
     * Upper-cases only the first character, using the default locale: "video" becomes "Video".
     * Null or empty gives "".
     */
    static public String capitalize(String str) {
        return (str == null || str.length() <= 0)
                ? ""
                : str.substring(0, 1).toUpperCase(locale) + str.substring(1);
    }

    /**
     * Reads the package name from the APK file, then asks PackageManager whether that package
     * exists on the device. NameNotFoundException means not installed. An unparsable APK also
     * gives false.
     */
    public static boolean isAppInstalled(Context context, String filePath) {
        String packageName = getPackageName(filePath);
        if (packageName != null) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Null when getApkMeta could not parse the file.
     */
    private static String getPackageName(String filePath) {
        ApkMeta apkMeta = getApkMeta(filePath);
        if(apkMeta == null){
            return null;
        }
        return apkMeta.packageName;
    }


    /**
     * For each APK path, stores the path, label, readable size and install state in an AppObjec.
     * The list is then sorted by getTitle, ignoring case. Each path opens the APK file several
     * times, through the label and install checks.
     */
    static public List<AppObjec> sortAppInstalled(List<String> myPaths, Context context) {
        List<AppObjec> items = new ArrayList<>();
        AppObjec item;
        for (String path : myPaths) {

            item = new AppObjec();

            item.setFilePath(path);
            item.setAppName(FileUtils.getAppLabel(path));
            item.setAppSize(getReadableFileSize(path));
            item.setInstalled(isAppInstalled(context, path));
            item.setAppName(FileUtils.getAppLabel(path));
            items.add(item);
        }
        Collections.sort(items, new Comparator<AppObjec>() {
            public int compare(AppObjec item1, AppObjec item2) {
                return item1.getTitle().compareToIgnoreCase(item2.getTitle());
            }
        });

        return items;
    }


}
