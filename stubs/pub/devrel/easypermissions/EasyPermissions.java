// Stand-in for pub.devrel.easypermissions.EasyPermissions (pub.devrel:easypermissions): only the
// result hook this app calls. No class in the app implements EasyPermissions' callback
// interface, so there is no receiver to hand granted or denied permissions to.
package pub.devrel.easypermissions;

public class EasyPermissions {

    private EasyPermissions() {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        // Nothing listens: the app reacts to the result itself after this call.
    }
}
