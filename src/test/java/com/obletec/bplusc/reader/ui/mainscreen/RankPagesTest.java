package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.reader.ui.block.RankOtherPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalog list's entry opens its catalog page (RankOtherPage) with the catalog's books; the tapped
 * entry of the home's catalog list (SingleListBlock2) is on top when the home builds its page again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RankPagesTest extends AtHomeTest {

    @Test
    public void aCatalogEntryOpensItsPageOfBooksAndStaysOnTop() throws Exception {
        // the home's 书库分类 lists the catalogs as the server gives them
        assertEquals("悬疑推理", firstEntry());
        host.run("tap 文学经典\nwait 2000\n");
        assertEquals(RankOtherPage.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("经典书单") && host.screen().contains("山间小路"));

        final List<Activity> opened = new ArrayList<Activity>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new BlockTypesTest.Opened(opened));
        host.run("tap cover_name_synopsis_block_item_label\nwait 1000\n");
        assertEquals(PhysicalBookAbstract.class, opened.get(0).getClass());
        assertEquals("1001", opened.get(0).getIntent().getStringExtra("CONTENT_ID_TAG"));

        // back at the home, its page is built again with the tapped entry first
        host.run("back\nwait 1000\nback\nwait 3000\n");
        assertEquals("文学经典", firstEntry());
    }

    /** The list's first entry, once the page (built from a request) shows it. */
    private String firstEntry() {
        for (int i = 0; i < 10 && host.find("new_classify_column_block_item_label") == null; i++) {
            host.waitFor(1000);
        }
        TextView first = (TextView) host.find("new_classify_column_block_item_label");
        assertTrue(host.screen(), first != null);
        return first.getText().toString();
    }
}
