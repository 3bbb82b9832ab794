/*
 * Contract through which the query tasks deliver their finished file lists.
 */
package requestpermission.com.filetransfer_manager.managerfile.query_file.loadercallbacks;

import java.util.List;

public interface FileResultCallback<T> {

  void onResultCallback(List<T> files);
}
