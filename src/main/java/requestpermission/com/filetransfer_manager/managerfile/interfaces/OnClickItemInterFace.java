/*
 * Callback that receives the clicked item's root view and its position.
 */
package requestpermission.com.filetransfer_manager.managerfile.interfaces;

import android.view.View;

public interface OnClickItemInterFace {
 public void OnClickItem(View root,int position);
}
