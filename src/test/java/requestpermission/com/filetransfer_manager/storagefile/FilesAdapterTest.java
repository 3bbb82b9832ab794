package requestpermission.com.filetransfer_manager.storagefile;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;

@RunWith(RobolectricTestRunner.class)
public class FilesAdapterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tapOnARowHandsItsFileToOnClick() throws Exception {
        File folder = tmp.newFolder("photos");
        File file = tmp.newFile("a.txt");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        final File[] clicked = new File[1];
        FilesAdapter adapter = new FilesAdapter(activity, 0);
        adapter.setListener(new FilesAdapter.OnFileItemListener() {
            @Override
            public void onClick(File f, View view) {
                clicked[0] = f;
            }

            @Override
            public void onCheckBox(File f) {
            }
        });
        List<File> files = Arrays.asList(folder, file);
        adapter.setFiles(files);
        for (int position = 0; position < files.size(); position++) {
            FilesAdapter.FileViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, position);
            holder.itemView.performClick();
            assertSame(files.get(position), clicked[0]);
        }
    }
}
