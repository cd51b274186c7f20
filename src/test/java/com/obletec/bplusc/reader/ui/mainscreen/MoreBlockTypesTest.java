package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.reader.ui.block.AdvertBlockView;
import com.obletec.bplusc.reader.ui.block.AuthorBlock;
import com.obletec.bplusc.reader.ui.block.BoutiqueReserveBlock;
import com.obletec.bplusc.reader.ui.block.HotWordsIntroduce;
import com.obletec.bplusc.reader.ui.block.ListBlockView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The block types 26 (adverts), 23 (text list), 3 (recommend list) and 12 with showMore on the
 * store's pages: each shows its items and a tap goes where its listener says.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MoreBlockTypesTest extends AtHomeTest {

    /** The page's first block of a type. */
    private static <T> T block(Class<T> type) {
        for (Object item : MainPageView.getInstance().pageItems) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the page");
    }

    /** The first advert image in a view's tree (it has no id or text to tap it by, only its tag). */
    private static ImageView firstImage(View view) {
        if (view instanceof ImageView && view.getTag() instanceof String[]) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView image = firstImage(((ViewGroup) view).getChildAt(i));
            if (image != null) {
                return image;
            }
        }
        return null;
    }

    /** Goes back from a page that is still open (the book's page closes at once on its request). */
    private void leave(Activity page) throws Exception {
        if (host.top() == page) {
            host.run("back\nwait 500\n");
        }
    }

    @Test
    public void advertTextListAndRecommendListBlocksShowAndOpenTheirPages() throws Exception {
        List<Activity> opened = new ArrayList<Activity>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new BlockTypesTest.Opened(opened));
        openStore("1");
        // an advert of a book opens the book's page
        AdvertBlockView adverts = block(AdvertBlockView.class);
        host.run("shot target/block-advert.png\n");
        firstImage(adverts.getContainer()).performClick();
        host.waitFor(1000);
        Activity page = opened.get(opened.size() - 1);
        assertEquals(PhysicalBookAbstract.class, page.getClass());
        assertEquals("1004", page.getIntent().getStringExtra("CONTENT_ID_TAG"));

        leave(page);
        host.run("tap 排行\nwait 2000\nshot target/block-lists.png\n");
        block(AuthorBlock.class);
        block(ListBlockView2.class);
        // a type-12 block with showMore is the expandable reserve block, with its catalog's text
        block(BoutiqueReserveBlock.class);
        assertTrue(host.screen(), host.screen().contains("排行好书，包月畅读"));
        // a text-list entry opens its hot words' page
        host.run("tap 城南旧事新编\nwait 1000\n");
        page = opened.get(opened.size() - 1);
        assertEquals(HotWordsIntroduce.class, page.getClass());
        assertEquals("1003", page.getIntent().getStringExtra("mHotwordsId"));
        assertEquals("城南旧事新编", page.getIntent().getStringExtra("mHotwordsName"));
        assertEquals("480201", page.getIntent().getStringExtra("blockID"));

        // a recommend-list row opens the book's page with its block
        leave(page);
        assertTrue(host.screen(), host.screen().contains("北方的冬天"));
        host.run("tap 北方的冬天\nwait 1000\n");
        page = opened.get(opened.size() - 1);
        assertEquals(PhysicalBookAbstract.class, page.getClass());
        assertEquals("1006", page.getIntent().getStringExtra("CONTENT_ID_TAG"));
        assertEquals("480204", page.getIntent().getStringExtra("BLOCK_ID_TAG"));
    }
}
