/*
 * Package-private class with no fields or methods.
 */
package requestpermission.com.filetransfer_manager.managerfile.applock.automator;

class EventManager {

}
