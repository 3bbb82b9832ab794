/*
 * Checks the route into ActivityInformation: tapping the only child of the rippless row in
 * settings must start it, and its back arrow must then finish it.
 */
package requestpermission.com.filetransfer_manager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import requestpermission.com.filetransfer_manager.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityInformationTest {

    @Test
    public void informationOpensFromSettingsAndItsBackArrowClosesIt() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitySettings.class)).setup().get();
        ((ViewGroup) settings.findViewById(R.id.rippless)).getChildAt(0).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityInformation.class.getName(), open.getComponent().getClassName());

        // The activity is built from the exact intent that settings started, so it receives
        // whatever extras settings put in.
        ActivityInformation activity = Robolectric.buildActivity(ActivityInformation.class, open).setup().get();
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
