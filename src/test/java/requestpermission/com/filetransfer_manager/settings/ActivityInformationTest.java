package requestpermission.com.filetransfer_manager.settings;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import requestpermission.com.filetransfer_manager.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityInformationTest {

    @Test
    public void backArrowClosesTheScreen() {
        ActivityInformation activity = Robolectric.buildActivity(ActivityInformation.class).setup().get();
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
