/*
 * Keeps one process-wide, static list of selected files that any screen can read and change.
 */
package requestpermission.com.filetransfer_manager.managerfile.filesend.sdk.cache;

import com.guo.duoduo.p2pmanager.p2pentity.P2PFileInfo;

import java.util.ArrayList;
import java.util.List;

public class Cache {
	public static List<P2PFileInfo> selectedList = new ArrayList<>();
}
