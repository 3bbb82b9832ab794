package requestpermission.com.filetransfer_manager.managerfile.newfilevideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import requestpermission.com.filetransfer_manager.R;

@RunWith(RobolectricTestRunner.class)
public class StickyHeaderSectionsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String text(StickyHeaderGridAdapter adapter, int position, int id) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSectionIsItsHeaderThenItsItems() {
        MusicAdapter adapter = new MusicAdapter(activity, null);
        adapter.setDatas(Arrays.asList("/m/bob.mp3", "/m/apple.mp3", "/m/Avocado.mp3"));

        assertEquals(2, adapter.getSectionCount());
        assertEquals(5, adapter.getItemCount());
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        int h = StickyHeaderGridAdapter.TYPE_HEADER, it = StickyHeaderGridAdapter.TYPE_ITEM;
        assertEquals(Arrays.toString(new int[]{h, it, it, h, it}), Arrays.toString(types));
        assertEquals("a", text(adapter, 0, R.id.titleTextView));
        assertEquals("Avocado.mp3", text(adapter, 2, R.id.tv_name_item_music));
        assertEquals("b", text(adapter, 3, R.id.titleTextView));
        assertEquals("Bob.mp3", text(adapter, 4, R.id.tv_name_item_music));
    }

    @Test
    public void anEmptyListLeavesOneBlankHeader() {
        TxtAdapter adapter = new TxtAdapter(activity, null, 3);
        adapter.setDatas(new ArrayList<String>());
        assertEquals(1, adapter.getItemCount());
        assertEquals("", text(adapter, 0, R.id.titleTextView));
    }

    @Test
    public void headersTakeTheWholeGridRow() {
        ApkGridAdapter adapter = new ApkGridAdapter(activity, null);
        List<String> apks = Arrays.asList("/s/download/a.apk", "/s/download/b.apk", "/s/apps/c.apk");
        adapter.setDatas(apks);
        RecyclerView recyclerView = new RecyclerView(activity);
        StickyHeaderGridLayoutManager lm = new StickyHeaderGridLayoutManager(3);
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);

        // Sections "apps" (c) and "download" (a, b): header, item, header, item, item.
        int[] spans = new int[adapter.getItemCount()];
        for (int i = 0; i < spans.length; i++) {
            spans[i] = lm.getSpanSizeLookup().getSpanSize(i);
        }
        assertEquals("[3, 1, 3, 1, 1]", Arrays.toString(spans));
        assertEquals("download(2)", text(adapter, 2, R.id.titleTextView));
    }
}
