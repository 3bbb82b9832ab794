/*
 * Static helpers that read media paths from MediaStore and describe files: size, name, parent
 * folder, date, APK label, icon, package and media duration. They also turn path lists into sorted
 * Item or AppObjec lists. Most builders fill each Item from getFileName, getDate, getFileDirectory
 * and getDateStorage, then sort on one field. sortDateStorage puts each file in a letter bucket by
 * its age against one captured current time, and getListSortFolderAfterSortDateStorage groups that
 * output by letter and then by folder into FileObject lists. The APK helpers share getApkMeta,
 * whose null result on a parse failure makes callers fall back to defaults.
 */
package requestpermission.com.filetransfer_manager.home.fragment;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.jaredrummler.apkparser.ApkParser;
import com.jaredrummler.apkparser.model.ApkMeta;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import requestpermission.com.filetransfer_manager.home.FileObject;
import requestpermission.com.filetransfer_manager.home.Item;
import requestpermission.com.filetransfer_manager.managerfile.newfilevideo.AppObjec;

public class FileUtils {
    /**
     * Read once at class load; later changes to the default locale do not reach capitalize.
     */
    private static Locale locale = Locale.getDefault();

    /**
     * Collects DATA paths from the external image table, then the internal one, appending in that
     * order; duplicates are kept, and an empty store yields an empty list.
     */
    public static List<String> gettAllImages(Activity context) {

        List<String> imagesList = new ArrayList<String>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is absent from
        // the result.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            imagesList.add(absolutePathOfImage);
        }
        // Closed before the cursor variable is reused for the internal-table query.
        cursor.close();

        cursor = context.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, null, null, null);
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            imagesList.add(absolutePathOfImage);
        }
        cursor.close();
        return imagesList;
    }

    /**
     * Same two-table walk as the image scan, over the video tables; the result is a List, so
     * duplicates stay.
     */
    public static List<String> gettAllVideos(Activity context) {

        List<String> videoList = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        while (cursor.moveToNext()) {
            String absolutePathOfVideo = cursor.getString(column_index_data);
            videoList.add(absolutePathOfVideo);
        }
        cursor.close();

        cursor = context.getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null, null, null);
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        while (cursor.moveToNext()) {
            String absolutePathOfVideo = cursor.getString(column_index_data);
            videoList.add(absolutePathOfVideo);
        }
        cursor.close();
        return videoList;
    }


    /**
     * Service-context twin of the Activity image scan, with the same order and duplicate handling.
     */
    public static List<String> gettAllImages(Service context) {

        List<String> imagesList = new ArrayList<String>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            imagesList.add(absolutePathOfImage);
        }
        cursor.close();

        cursor = context.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, projection, null, null, null);
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            imagesList.add(absolutePathOfImage);
        }
        cursor.close();
        return imagesList;
    }

    /**
     * Unlike the Activity overload, this one collects into a HashSet, so a path found in both
     * tables appears once and iteration order no longer follows query order.
     */
    public static Set<String> gettAllVideos(Service context) {

        Set<String> videoList = new HashSet<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

        while (cursor.moveToNext()) {
            String absolutePathOfVideo = cursor.getString(column_index_data);
            videoList.add(absolutePathOfVideo);
        }
        cursor.close();

        cursor = context.getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, projection, null, null, null);
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        while (cursor.moveToNext()) {
            String absolutePathOfVideo = cursor.getString(column_index_data);
            videoList.add(absolutePathOfVideo);
        }
        cursor.close();
        return videoList;
    }

    /**
     * Builds the size text from File.length(), which is 0 for a missing file; a null or empty path
     * returns the fixed error text.
     */
    public static String getReadableFileSize(String path) {
        if (path != null && !path.isEmpty()) {
            File f = new File(path);
            long bytes = f.length();
            // "###.##" prints at most two decimals and drops trailing zeros, so 5.0 prints as "5".
            DecimalFormat df = new DecimalFormat("###.##");
            float ret = 0;
            String type = " KB";
            if (bytes > 1024) {
                // bytes / 1024 is long division done before the float assignment, so the KB value
                // is a whole number; 1024 bytes or fewer leave ret at 0 and give "0 KB". Example:
                // 5,242,880 bytes -> 5120 -> over 1024 -> 5.0 -> "5 MB".
                ret = (bytes / 1024);
                if (ret > 1024) {
                    ret = ret / 1024;
                    if (ret > 1024) {
                        ret = ret / 1024;
                        type = " GB";
                    } else {
                        type = " MB";
                    }
                } else {

                    type = " KB";
                }
            }
            return String.valueOf(df.format(ret) + type);
        }
        return "error to get file size";
    }

    /**
     * Takes the last path segment through File.getName; a null or empty path returns the fixed
     * error text instead of throwing.
     */
    public static String getFileName(String path) {
        if (path != null && !path.isEmpty()) {
            File f = new File(path);
            return String.valueOf(f.getName());
        }
        return "error get file Name";
    }

    /**
     * Formats the last-modified time as day-month-year; a missing file has lastModified 0 and so
     * shows the epoch date in the local time zone.
     */
    public static String getDate(String path) {
        if (path != null && !path.isEmpty()) {
            File f = new File(path);
            Date date = new Date(f.lastModified());
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            return String.valueOf(format.format(date));
        }
        return "error get date of file";
    }

    /**
     * Falls back to "Unknown" when getApkMeta returns null after a parse failure.
     */
    public static String getAppLabel(String path) {
        ApkMeta meta = getApkMeta(path);
        if (meta == null) {
            return "Unknown";
        } else return meta.label;
    }

    /**
     * Parses the APK manifest, preferring Simplified Chinese when resolving the label. An
     * IOException is logged and null is returned, which getAppLabel and getPackageName both treat
     * as unknown.
     */
    private static ApkMeta getApkMeta(String path) {
        ApkParser apkParser = ApkParser.create(path);
        apkParser.setPreferredLocale(Locale.SIMPLIFIED_CHINESE);
        ApkMeta apkMeta = null;
        try {
            apkMeta = apkParser.getApkMeta();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apkMeta;
    }

    /**
     * Returns the raw icon bytes; a null path, or any exception while parsing or reading the icon,
     * yields null.
     */
    public static byte[] getFileApkIcon(String path) {
        byte[] result = null;
        if (path != null) {
            try {
                ApkParser apkParser = ApkParser.create(path);
                apkParser.setPreferredLocale(Locale.SIMPLIFIED_CHINESE);
                result = apkParser.getIconFile().data;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return result;
    }

    /**
     * Reads METADATA_KEY_DURATION in milliseconds and formats it. Any failure, including a missing
     * key that makes parseLong throw, leaves "00:00". The retriever is released in finally whether
     * or not reading succeeded.
     */
    public static String getDuration(String path, Context context) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        String duration = "00:00";
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            long timeInmillisec = Long.parseLong(retriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION));
            // The long is narrowed to int before formatting, which keeps the value only for
            // durations under about 24.8 days.
            duration = "" + formatDuration((int) timeInmillisec);

        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return duration;

    }

    /**
     * Splits milliseconds into zero-padded parts and shows hours only when they are non-zero.
     * Example: 3,725,000 ms -> 3725 s, 62 min, 1 h -> seconds 5, minutes 2 -> "01:02:05"; 65,000
     * ms -> "01:05". Hours wrap modulo 24, and negative input returns "00:00".
     */
    private static String formatDuration(int millis) {
        String hms = "00:00";
        if (millis >= 0) {
            int seconds = millis / 1000;
            int minutes = seconds / 60;
            int hours = minutes / 60;

            seconds = seconds % 60;
            minutes = minutes % 60;
            hours = hours % 24;

            String sseconds;
            String sminutes;
            String shours;

            if (hours < 10) {
                shours = "0" + hours;
            } else {
                shours = String.valueOf(hours);
            }
            if (minutes < 10) {
                sminutes = "0" + minutes;
            } else {
                sminutes = String.valueOf(minutes);
            }
            if (seconds < 10) {
                sseconds = "0" + seconds;
            } else {
                sseconds = String.valueOf(seconds);
            }
            if (hours > 0) {
                hms = shours + ":" + sminutes + ":" + sseconds;
            } else {
                hms = sminutes + ":" + sseconds;
            }
        }
        return hms;
    }

    /**
     * Builds Items holding name and path, then sorts them case-insensitively by file name;
     * Collections.sort is stable, so equal names keep their input order.
     */
    public static List<Item> sortItemsName(List<String> listPath) {
        List<Item> listParentItem = new ArrayList<>();
        for (String path : listPath) {

            String fileName = getFileName(path);
            Item item = new Item();
            item.setFileName(fileName);
            item.setFilePath(path);
            listParentItem.add(item);
        }


        Collections.sort(listParentItem, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                return o1.getFileName().compareToIgnoreCase(o2.getFileName());
            }
        });
        return listParentItem;
    }

    /**
     * Returns the second-to-last "/" segment, which is the parent folder name. For example,
     * "/sdcard/DCIM/a.jpg" splits to ["", "sdcard", "DCIM", "a.jpg"] and yields "DCIM". A path
     * with no "/" splits to one element, and index -1 then throws.
     */
    public static String getFileDirectory(String path) {
        if (path != null && !path.isEmpty()) {

            String[] directoryArray = path.split("/");
            return String.valueOf(directoryArray[directoryArray.length - 2]);
        }
        return "error get file directory";
    }

    /**
     * Like sortItemsName, but it also records the parent folder name and sorts on it, ignoring
     * case.
     */
    public static List<Item> sortItemsDirectory(List<String> listPath) {
        List<Item> listParentItem = new ArrayList<>();
        for (String path : listPath) {

            String fileName = getFileName(path);
            Item item = new Item();
            item.setFileName(fileName);
            item.setFilePath(path);
            item.setFileDirectory(getFileDirectory(path));
            listParentItem.add(item);

        }


        Collections.sort(listParentItem, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                return o1.getFileDirectory().compareToIgnoreCase(o2.getFileDirectory());
            }
        });
        return listParentItem;
    }

    /**
     * Orders items by last-modified time, oldest first.
     */
    public static List<Item> sortItemsDate(List<String> listPath) {
        // getDateStorage is non-null for every non-empty path, which the compareTo call in the
        // comparator depends on; the readable date string is stored alongside for display.
        List<Item> listParentItem = new ArrayList<>();
        for (String path : listPath) {

            String fileName = getFileName(path);
            Item item = new Item();
            item.setFileName(fileName);
            item.setFilePath(path);
            item.setFileDate(getDate(path));
            item.setDateStorage(getDateStorage(path));
            listParentItem.add(item);

        }


        Collections.sort(listParentItem, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                return o1.getDateStorage().compareTo(o2.getDateStorage());
            }
        });
        return listParentItem;
    }

    /**
     * Returns c spaces; a zero or negative c gives an empty string.
     */
    public static String pad(int c) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < c; i++)
            builder.append(' ');
        return builder.toString();
    }

    /**
     * Uppercases only the first character, using the cached locale; null or empty input returns
     * "".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() <= 0)
            return "";
        String first = s.substring(0, 1).toUpperCase(locale);
        String rest = s.substring(1);
        return first + rest;
    }

    /**
     * Reads the package name from the APK and asks PackageManager for it; getApplicationInfo
     * throws NameNotFoundException when no such package is installed. An APK that cannot be parsed
     * gives a null name and returns false.
     */
    public static boolean isAppInstalled(Context context, String path) {
        boolean installed = false;
        String packageName = getPackageName(path);
        if (packageName != null) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getApplicationInfo(packageName, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }

    /**
     * Null when the APK cannot be parsed, which isAppInstalled reads as not installed.
     */
    private static String getPackageName(String path) {

        ApkMeta meta = getApkMeta(path);
        if (meta == null) {
            return null;
        } else return meta.packageName;

    }

    /**
     * Builds one AppObjec per APK path with its label, readable size and install state, then sorts
     * case-insensitively by getTitle.
     */
    public static List<AppObjec> sortAppInstalled(List<String> listPath, Context context) {
        List<AppObjec> listParentItem = new ArrayList<>();
        for (String path : listPath) {

            AppObjec app = new AppObjec();
            app.setFilePath(path);
            app.setAppName(getAppLabel(path));
            app.setAppSize(getReadableFileSize(path));
            app.setInstalled(FileUtils.isAppInstalled(context,path));
            app.setAppName(getAppLabel(path));
            listParentItem.add(app);

        }


        Collections.sort(listParentItem, new Comparator<AppObjec>() {
            @Override
            public int compare(AppObjec o1, AppObjec o2) {
                return o1.getTitle().compareToIgnoreCase(o2.getTitle());
            }
        });
        return listParentItem;
    }

    /**
     * Groups files for display by age bucket, then by folder. sortDateStorage orders items by
     * level letter, and consecutive items with the same letter form one level group. Each level
     * group is sorted by folder name and split at every folder change into FileObjects labelled
     * with that folder. Only the flat list of folder groups is returned; a folder group never
     * spans two levels.
     */
    public static List<FileObject> getListSortFolderAfterSortDateStorage(List<String>listPath){
        List<Item>items=sortDateStorage(listPath);
        FileObject fileObject = null;
        // "0" matches none of the level letters "a" to "u", so the first item opens a new group.
        String openLevel = "0";
        List<FileObject>levelGroups = new ArrayList<>();
        for (Item item : items) {
            Log.d("getFileDirectoryFileOb",item.getFileDirectory());
            if (!item.getLevelDate().equalsIgnoreCase(openLevel)) {
                if (fileObject != null) {
                    levelGroups.add(fileObject);


                }
                fileObject = new FileObject();
                openLevel = item.getLevelDate();

                Log.d("getFictoryFileOb",openLevel);

                // This alpha is only the first item's folder; the returned groups get their own
                // alpha in the second pass.
                fileObject.setAlpha(item.getFileDirectory());

            }
            if (fileObject != null) {
                Log.d("geFileDirectorysetAl",item.getFileDirectory());
                fileObject.getItems().add(item);
            }
        }
        // Adds the last open group. With an empty input list this adds null, which the null checks
        // below skip, so the result is empty.
        levelGroups.add(fileObject);
        if(levelGroups.isEmpty()||levelGroups.size()==0){
            return levelGroups;
        }else {
            for (FileObject levelGroup : levelGroups) {
                if (levelGroup != null) {
                    if (levelGroup.getItems() != null) {
                        if (levelGroup.getItems().size() > 0) {
                            // Sorting inside a level makes items of the same folder adjacent,
                            // which the split below needs to produce one group per folder per
                            // level. Example: level "h" items in DCIM, Download, DCIM become DCIM,
                            // DCIM, Download, giving two folder groups.
                            Collections.sort(levelGroup.getItems(), new Comparator<Item>() {
                                @Override
                                public int compare(Item o1, Item o2) {
                                    return o1.getFileDirectory().compareToIgnoreCase(o2.getFileDirectory());
                                }
                            });
                        }
                    }
                }

            }
        }
        List<FileObject>folderGroups = new ArrayList<>();
        for (FileObject levelGroup : levelGroups) {
            if(levelGroup!=null)
            if ((levelGroup.getItems()!=null)) {
                if ((levelGroup.getItems().size()>0)) {
                    FileObject folderGroup = null;
                    // Reset for every level group, so folder groups never cross level boundaries.
                    String openDirectory = "0"; // we set to default value
                    for (Item item : levelGroup.getItems()) {
                        if (!item.getFileDirectory().equalsIgnoreCase(openDirectory)) {
                            if (folderGroup != null) {
                                folderGroups.add(folderGroup);
                            }
                            folderGroup = new FileObject();
                            openDirectory = item.getFileDirectory();
                            folderGroup.setAlpha(item.getFileDirectory());
                            Log.d("DiretorySort",item.getFileDirectory());
                        }
                        if (folderGroup != null) {
                            folderGroup.getItems().add(item);
                        }
                    }
                    // Closes the last folder group of this level before the next level starts.
                    folderGroups.add(folderGroup);
                }

            }


        }
        return folderGroups;
    }

    /**
     * Null for a null or empty path; otherwise lastModified, which is 0 (the epoch) for a missing
     * file.
     */
    public static Date getDateStorage (String path){
        if (path != null && !path.isEmpty()) {
            File f = new File(path);
            return new Date(f.lastModified());
        }
        return null;
    }

    /**
     * Builds Items from a path list and sorts them by age bucket, newest first.
     */
    public static List<Item> sortDateStorage(List<String> listPath) {
        List<Item> listParentItem = new ArrayList<>();
        // Captured once, so every file is measured against the same instant.
        Date currentTime = Calendar.getInstance().getTime();
        for (int j=0;j<listPath.size();j++) {
            String path = listPath.get(j);
            String fileName = getFileName(path);
            Log.d("fileName",fileName);
            Item item = new Item();
            item.setFileName(fileName);
            item.setFilePath(path);
            item.setFileDate(getDate(path));
            // The match is a substring anywhere in the path, so any path containing
            // Environment.DIRECTORY_DOWNLOADS is grouped under that name even when the file sits
            // in a subfolder. Downloads is checked before Music.
            if (path.contains(Environment.DIRECTORY_DOWNLOADS)){
                item.setFileDirectory(Environment.DIRECTORY_DOWNLOADS);
            }else if (path.contains(Environment.DIRECTORY_MUSIC)){
                item.setFileDirectory(Environment.DIRECTORY_MUSIC);
            }else {
                item.setFileDirectory(getFileDirectory(path));
            }
            item.setDateStorage(getDateStorage(path));

            if (item.getDateStorage()!=null){
                // Splits the age into whole days, weeks made of those days, hours within the last
                // day and minutes within the last hour. Example: 10 days 3 h old -> elapsedDays
                // 10, elapsedWeeks 1 -> "r"; 2 h 30 min old -> days 0, hours 2 -> "h".
                long difference = currentTime.getTime() - item.getDateStorage().getTime();
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;
                long daysInMilli = hoursInMilli * 24;
                long elapsedDays = difference / daysInMilli;
                long elapsedWeeks = elapsedDays/7;
                difference = difference % daysInMilli;

                long elapsedHours = difference / hoursInMilli;
                difference = difference % hoursInMilli;

                long elapsedMinutes = difference / minutesInMilli;
                Log.d("elapsedDays", String.valueOf(elapsedDays));

                Log.d("elapsedWeeks", String.valueOf(elapsedWeeks));

                Log.d("elapsedHours", String.valueOf(elapsedHours));
                Log.d("elapsedMinutes", String.valueOf(elapsedMinutes));
                // Letters rise with age and are checked coarsest first: weeks map to "r" through
                // "u", days under a week to "n" through "q", hours to "g" through "m", and minutes
                // to "a" through "f". A file modified in the future has a negative difference and
                // always lands in "a".
                if (elapsedWeeks>3){
                    item.setLevelDate("u");
                }else if (elapsedWeeks==3){
                    item.setLevelDate("t");

                }else if (elapsedWeeks==2){
                    item.setLevelDate("s");
                }else if (elapsedWeeks==1){
                    item.setLevelDate("r");
                }else if (elapsedDays>3){
                    item.setLevelDate("q");
                } else if (elapsedDays == 3) {
                    item.setLevelDate("p");
                } else if (elapsedDays == 2) {
                    item.setLevelDate("o");
                } else if (elapsedDays == 1) {
                    item.setLevelDate("n");
                }else if (elapsedHours>5){
                    item.setLevelDate("m");
                }else if (elapsedHours==5){
                    item.setLevelDate("l");
                }else if (elapsedHours==4){
                    item.setLevelDate("k");
                }else if (elapsedHours==3){
                    item.setLevelDate("i");
                }else if (elapsedHours==2){
                    item.setLevelDate("h");
                }else if (elapsedHours==1){
                    item.setLevelDate("g");
                }else if (elapsedMinutes>5){
                    item.setLevelDate("f");
                }else if (elapsedMinutes==5){
                    item.setLevelDate("e");
                }else if (elapsedMinutes==4){
                    item.setLevelDate("d");
                }else if (elapsedMinutes==3){
                    item.setLevelDate("c");
                }else if (elapsedMinutes==2){
                    item.setLevelDate("b");
                }else if (elapsedMinutes<=1){
                    item.setLevelDate("a");
                }
            }
            listParentItem.add(item);

        }


        // Comparing the single letters puts "a" (newest) first and "u" (oldest) last; the stable
        // sort keeps path order within a bucket.
        Collections.sort(listParentItem, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                return o1.getLevelDate().compareToIgnoreCase(o2.getLevelDate());
            }
        });
        return listParentItem;
    }

    /**
     * Builds the same Items as sortDateStorage, with folder and dates, but assigns no level and
     * does not sort; the age difference is only logged.
     */
    public static List<Item> convertToItem(List<String> listPath) {
        List<Item> listParentItem = new ArrayList<>();
        Date currentTime = Calendar.getInstance().getTime();
        for (int j=0;j<listPath.size();j++) {
            String path = listPath.get(j);
            String fileName = getFileName(path);
            Item item = new Item();
            item.setFileName(fileName);
            item.setFilePath(path);
            item.setFileDate(getDate(path));
            if (path.contains(Environment.DIRECTORY_DOWNLOADS)){
                item.setFileDirectory(Environment.DIRECTORY_DOWNLOADS);
            }else if (path.contains(Environment.DIRECTORY_MUSIC)){
                item.setFileDirectory(Environment.DIRECTORY_MUSIC);
            }else {
                item.setFileDirectory(getFileDirectory(path));
            }
            item.setDateStorage(getDateStorage(path));

            if (item.getDateStorage()!=null){
                long difference = currentTime.getTime() - item.getDateStorage().getTime();
                Log.d("different", String.valueOf(difference));
            }
            listParentItem.add(item);

        }
        return listParentItem;
    }

    /**
     * Returns the text after the last "."; "a.tar.gz" gives "gz". With no dot, lastIndexOf is -1,
     * so the whole string comes back.
     */
    public static String getFileExt(String url) {
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }

}
