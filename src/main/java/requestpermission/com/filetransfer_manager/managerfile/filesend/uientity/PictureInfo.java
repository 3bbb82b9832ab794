/*
 * Describes one picture in the send picker through the IInfo getters. Equality depends only on
 * picPath, so two entries built separately for one file count as the same picture in sets and list
 * lookups.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.uientity;

import android.graphics.drawable.Drawable;

/**
 * One picture of the send picker. Two entries for the same path are the same picture.
 */
public class PictureInfo implements IInfo {
    public String picPath;
    public String picSize;
    public String picName;

    @Override
    public String getFileName() {
        return picName;
    }

    @Override
    public String getFilePath() {
        return picPath;
    }

    @Override
    public Drawable getFileIcon() {
        // Returns no icon.
        return null;
    }

    @Override
    public String getFileSize() {
        return picSize;
    }

    @Override
    public int getFileType() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        // Entries without a path never compare equal, not even to themselves.
        return o instanceof PictureInfo && picPath != null && picPath.equals(((PictureInfo) o).picPath);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal paths give equal hashes, and every null path hashes to 0.
        return picPath == null ? 0 : picPath.hashCode();
    }
}
