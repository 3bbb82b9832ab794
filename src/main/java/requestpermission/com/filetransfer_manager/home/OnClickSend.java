/*
 * Single-method callback that hands one int value to its implementer.
 */
package requestpermission.com.filetransfer_manager.home;

public interface OnClickSend {
     void OnItemClickSend(int data);
}
