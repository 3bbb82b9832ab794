/*
 * Empty package-private base type for automator actions.
 */
package requestpermission.com.filetransfer_manager.managerfile.applock.automator;

abstract class Action {}
