/*
 * Groups a list of PhotoModel items under a name and a second text, sub. It can be written to a
 * Parcel and rebuilt from one, so it can be passed between Android components.
 */
package requestpermission.com.filetransfer_manager.managerfile.query_file.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumModel implements Parcelable {
    private ArrayList<PhotoModel> models;
    private String name;
    private String sub;

    public AlbumModel(ArrayList<PhotoModel> models, String name, String sub) {
        this.models = models;
        this.name = name;
        this.sub = sub;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the typed list, then name,
     * then sub. Changing one order without the other scrambles the fields.
     */
    protected AlbumModel(Parcel in) {
        models = in.createTypedArrayList(PhotoModel.CREATOR);
        name = in.readString();
        sub = in.readString();
    }

    /**
     * The framework uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<AlbumModel> CREATOR = new Creator<AlbumModel>() {
        @Override
        public AlbumModel createFromParcel(Parcel in) {
            return new AlbumModel(in);
        }

        @Override
        public AlbumModel[] newArray(int size) {
            return new AlbumModel[size];
        }
    };

    public ArrayList<PhotoModel> getModels() {
        return models;
    }

    public void setModels(ArrayList<PhotoModel> models) {
        this.models = models;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList here pairs with createTypedArrayList and PhotoModel.CREATOR on the read
        // side. The two strings follow in the same order the constructor reads them.
        dest.writeTypedList(models);
        dest.writeString(name);
        dest.writeString(sub);
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }
}
