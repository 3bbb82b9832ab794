/*
 * Writes a 20x10 red PNG to a temporary file, opens ActivityView_Picture with its path in the
 * "pathUrl" extra, and checks the size of the drawable that ends up in the image view. Loading
 * does not finish within setup, so the test alternately idles the main looper and sleeps until a
 * drawable appears.
 */
package requestpermission.com.filetransfer_manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ActivityView_PictureTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsTheImageFileOfPathUrl() throws Exception {
        File png = tmp.newFile("photo.png");
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityView_Picture.class);
        intent.putExtra("pathUrl", png.getPath());
        ActivityView_Picture activity = Robolectric.buildActivity(ActivityView_Picture.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.imgPicture);
        // At most 200 rounds of 20 ms, about 4 seconds, before the assertions run.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Glide fits the 20x10 picture to the 320-pixel-wide screen.
        assertEquals(320, image.getDrawable().getIntrinsicWidth());
        // The height keeps the 2:1 ratio of the source: 320 / 2 = 160.
        assertEquals(160, image.getDrawable().getIntrinsicHeight());
    }
}
