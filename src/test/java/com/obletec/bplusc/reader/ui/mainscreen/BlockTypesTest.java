package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.XmlParser;
import com.obletec.bplusc.reader.paper.BlockListView2;
import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.reader.ui.block.AuthorRecommendBlock;
import com.obletec.bplusc.reader.ui.block.BlockListBuilder;
import com.obletec.bplusc.reader.ui.block.BookBlockView;
import com.obletec.bplusc.reader.ui.block.CatalogListBlock;
import com.obletec.bplusc.reader.ui.block.ClassicGridBlockView;
import com.obletec.bplusc.reader.ui.block.CoverListBlock;
import com.obletec.bplusc.reader.ui.block.ListBlockView;
import com.obletec.bplusc.reader.ui.block.ListBlockView3;
import com.obletec.bplusc.reader.ui.block.NewsletterBlock;
import com.obletec.bplusc.reader.ui.block.NewsletterBlock2;
import com.obletec.bplusc.reader.ui.block.RankOtherPage;
import com.obletec.bplusc.reader.ui.block.ReserveBlock;
import com.obletec.bplusc.reader.ui.block.SingleListBlock;
import com.obletec.bplusc.reader.ui.block.SingleListBlock2;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.MoreActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Each block type of a catalog page gives its view with its items, and an item's tap goes where its
 * listener says.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockTypesTest extends AtHomeTest {

    @Test
    public void blockTypesGiveTheirViewsAndTapsGoWhereTheirListenersSay() throws Exception {
        openStore("1");
        // a block's "more" lists all its books (the page shows 3 of today's 4)
        host.run("tap more\nwait 2000\n");
        assertEquals(MoreActionView.class, host.top().getClass());
        String more = host.screen();
        assertTrue(more, more.contains("今日推荐") && more.contains("海边的灯塔"));
        host.run("back\ntap 生活\nwait 2000\n");
        // blocks of types 4, 13, 2, 9, 14, 28, 29, 31, 8, 16, 17, 19, 20, 27, 11, 12 in catalogs.xml
        Class<?>[] views = { CoverListBlock.class, CoverListBlock.class, CatalogListBlock.class,
                ClassicGridBlockView.class, AuthorRecommendBlock.class, SingleListBlock.class, BlockListView2.class,
                BookBlockView.class, ListBlockView.class, ListBlockView3.class, NewsletterBlock2.class,
                NewsletterBlock.class, CatalogListBlock.class, SingleListBlock2.class, CatalogListBlock.class,
                ReserveBlock.class };
        List<?> items = MainPageView.getInstance().pageItems;
        assertEquals(views.length, items.size());
        for (int i = 0; i < views.length; i++) {
            assertEquals("block " + i, views[i], items.get(i).getClass());
        }
        String screen = host.screen();
        assertTrue(screen, screen.contains("厨房手记") && screen.contains("星河之下") && screen.contains("海边的灯塔"));
        assertTrue(screen, screen.contains("每月精选好书"));
        // the author gallery (type 14) asks for its covers: 1005's, which no other block here asks for
        assertTrue(CoverListBlock.coverUris.toString(), CoverListBlock.coverUris.toString().contains("/covers/1005.png"));

        // the type-16 block's "more" opens its own catalog's page (not the page's catalog)
        ((BaseBlockView) items.get(9)).getContainer().findViewById(R.id.more).performClick();
        host.waitFor(2000);
        assertEquals(RankOtherPage.class, host.top().getClass());
        assertEquals("4821", host.top().getIntent().getStringExtra("catalogID"));
        host.run("back\nwait 2000\n");

        final List<Activity> opened = new ArrayList<Activity>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Opened(opened));
        // a cover-list item opens the book's page (the paper-book issue's screen)
        host.run("tap cover_name_synopsis_block_item_label\nwait 1000\n");
        assertEquals(PhysicalBookAbstract.class, opened.get(0).getClass());
        assertEquals("1007", opened.get(0).getIntent().getStringExtra("CONTENT_ID_TAG"));

        // a catalog answer without its catalogType still gives its blocks
        ResponseDocument answer = new XmlParser().parseString("<Response><GetCatalogInfoRsp><pageId>1</pageId>"
                + "<BlockList><Block><blockID>11</blockID><blockName>Today</blockName><blockType>1</blockType></Block>"
                + "<Block><blockID>12</blockID><blockType>1</blockType></Block>"
                + "</BlockList></GetCatalogInfoRsp></Response>");
        List<?> blocks = new BlockListBuilder(host.top(), answer, "1", "1", "bookmainpage.action.refresh",
                new android.os.Handler()).loadBlocksChecked("", Boolean.FALSE);
        assertEquals(2, blocks.size());
        // a block without a name (so without its "more" link) takes a skin change
        ((BaseBlockView) blocks.get(1)).updateUIResource();
    }

    /** Records the activities created (a page that closes at once on a request it can't make yet). */
    public static final class Opened implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> opened;

        public Opened(List<Activity> opened) {
            this.opened = opened;
        }

        public void onActivityCreated(Activity activity, Bundle state) {
            opened.add(activity);
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
