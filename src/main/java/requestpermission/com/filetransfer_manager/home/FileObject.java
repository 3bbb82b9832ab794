/*
 * Holds one group of the recent-files feed: the group's label in alpha and its list of items.
 */
package requestpermission.com.filetransfer_manager.home;

import java.util.ArrayList;

/**
 * One group of the recent-files feed: its folder (alpha) and its items.
 */
public class FileObject {
    private String alpha;
    /**
     * Created with the object and never replaced, so callers fill the group through getItems().
     */
    private ArrayList<Item> items = new ArrayList<>();

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
