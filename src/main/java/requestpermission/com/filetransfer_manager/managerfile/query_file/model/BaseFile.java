/*
 * Holds one file's size, type, id, name, path, format and selection flag, and can be passed
 * through a Parcel. The query tasks create instances with the no-argument constructor and fill
 * them through setters. A display string for the size can be set explicitly; otherwise one is
 * derived from the byte count on request.
 */
package requestpermission.com.filetransfer_manager.managerfile.query_file.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFile implements Parcelable {
    private long fileSize;
    protected int fileType;
    protected int fileId;
    protected String fileName;
    protected String filePath;
    protected boolean selected;
    protected String format;
    /**
     * This field is not written to the Parcel, so a copy rebuilt from a Parcel always derives its
     * size text from fileSize.
     */
    private String fileSizeString;

    public void setFileSizeString(String fileSizeString) {
        this.fileSizeString = fileSizeString;
    }

    /**
     * Reads in the same order writeToParcel writes: size, type, id, name, path, selected, format.
     * Any nonzero byte reads back as selected.
     */
    protected BaseFile(Parcel in) {
        fileSize = in.readLong();
        fileType = in.readInt();
        fileId = in.readInt();
        fileName = in.readString();
        filePath = in.readString();
        selected = in.readByte() != 0;
        format = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileSize);
        dest.writeInt(fileType);
        dest.writeInt(fileId);
        dest.writeString(fileName);
        dest.writeString(filePath);
        // The boolean travels as one byte, 1 for selected and 0 otherwise.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(format);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BaseFile() {

    }

    public static final Creator<BaseFile> CREATOR = new Creator<BaseFile>() {
        @Override
        public BaseFile createFromParcel(Parcel in) {
            return new BaseFile(in);
        }

        @Override
        public BaseFile[] newArray(int size) {
            return new BaseFile[size];
        }
    };

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileSizeString() {
        // An explicitly set string takes priority. Setting it back to null restores the value that
        // DeviceUtils.getFileSize computes from fileSize.
        return fileSizeString != null ? fileSizeString : DeviceUtils.getFileSize(fileSize);
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileId() {
        return fileId;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelect() {
        return selected;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSelect(boolean select) {
        this.selected = select;
    }
}
