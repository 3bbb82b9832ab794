/*
 * Contract for triggers: a type name and a match test over string extras.
 */
package requestpermission.com.filetransfer_manager.managerfile.applock.automator;

public abstract class Trigger {

    public abstract String getType();

    public abstract boolean matches(String[] extras);
}
