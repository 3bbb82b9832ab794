/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so any field added later has to be written and read in the same order in both places.
 */
package requestpermission.com.filetransfer_manager.managerfile.query_file.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of an album; travels inside AlbumModel's parcel.
 */
public class PhotoModel implements Parcelable {

    public PhotoModel() {
    }

    protected PhotoModel(Parcel in) {
    }

    public static final Creator<PhotoModel> CREATOR = new Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel in) {
            return new PhotoModel(in);
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
