/*
 * Row model for HomeAdapters: an ID, a drawable resource id and a display name, all public and
 * settable.
 */
package requestpermission.com.filetransfer_manager.home;

public class modelnav {

    public  int ID;
    public  int navPhoto;
    public  String navName;



/**
 * Separator form: only ID is set, and HomeAdapters draws a view_nav row when ID is 1.
 */
public modelnav(int ID){
    this.ID = ID;

}


    /**
     * Item form: ID stays 0, so HomeAdapters draws it as an icon-and-name row.
     */
    public modelnav(int navPhoto, String navName){

        this.navPhoto = navPhoto;
        this.navName = navName;


    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getNavPhoto() {
        return navPhoto;
    }

    public void setNavPhoto(int navPhoto) {
        this.navPhoto = navPhoto;
    }

    public String getNavName() {
        return navName;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }

}
