/*
 * Starts ViewTextActivity with "name" and "path" extras for a two-line UTF-8 file in a temporary
 * folder. It checks that the title shows the name and the content view shows the file's text.
 */
package requestpermission.com.filetransfer_manager.storagefile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import requestpermission.com.filetransfer_manager.R;

@RunWith(RobolectricTestRunner.class)
public class ViewTextActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsTheFileTextUnderItsName() throws Exception {
        File txt = tmp.newFile("notes.txt");
        // The file has no trailing newline, yet the expected text ends with "\n": the activity is
        // expected to end every line it shows, the last included, with a newline.
        Files.write(txt.toPath(), "first line\nsecond line".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewTextActivity.class);
        intent.putExtra("name", txt.getName());
        // The path extra is absolute, so the activity does not depend on its working directory.
        intent.putExtra("path", txt.getAbsolutePath());
        ViewTextActivity activity = Robolectric.buildActivity(ViewTextActivity.class, intent).setup().get();
        assertEquals("notes.txt", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("first line\nsecond line\n", ((TextView) activity.findViewById(R.id.txtContent)).getText().toString());
    }
}
