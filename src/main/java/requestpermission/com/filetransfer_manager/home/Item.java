/*
 * Holds one file entry: its path, name, directory, date text, date level, a long timeAbout and a
 * checked flag. It can travel through a Parcel or through Java serialization. writeToParcel and
 * the Parcel constructor must handle the fields in the same order. dateStorage is not parcelled,
 * so it comes back null after a Parcel round trip, while plain serialization keeps it.
 */
package requestpermission.com.filetransfer_manager.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class Item implements Parcelable, Serializable {

    private String filePath;
    private String fileName;
    private String fileDirectory;
    private String fileDate;
    private String levelDate;
    private long timeAbout = 0;


    private boolean isChecked = false;

    public long getTimeAbout() {
        return timeAbout;
    }

    public void setTimeAbout(long timeAbout) {
        this.timeAbout = timeAbout;
    }

    private Date dateStorage;

    public String getLevelDate() {
        // Never returns null, because an unset level falls back to Constant.LEVEL_DATE_0.
        if (levelDate != null)
            return levelDate;
        else
            return Constant.LEVEL_DATE_0;
    }

    public void setLevelDate(String levelDate) {
        this.levelDate = levelDate;
    }

    public Item() {
    }

    public Date getDateStorage() {
        return dateStorage;
    }

    public void setDateStorage(Date dateStorage) {
        this.dateStorage = dateStorage;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getFileDate() {
        return fileDate;
    }

    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }

    public String getFileDirectory() {
        return fileDirectory;
    }

    public void setFileDirectory(String fileDirectory) {
        this.fileDirectory = fileDirectory;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    protected Item(Parcel in) {
        filePath = in.readString();
        fileName = in.readString();
        fileDirectory = in.readString();
        fileDate = in.readString();
        levelDate = in.readString();
        timeAbout = in.readLong();
        // The flag travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        isChecked = in.readByte() != 0;
    }

    /**
     * Required by Parcelable so the platform can rebuild Items, and arrays of them, from a Parcel.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public final Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public final Item[] newArray(int size) {
            return new Item[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(fileName);
        dest.writeString(fileDirectory);
        dest.writeString(fileDate);
        dest.writeString(levelDate);
        dest.writeLong(timeAbout);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
