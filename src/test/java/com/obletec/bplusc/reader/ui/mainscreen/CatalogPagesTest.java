package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.database.ReaderDatabaseHelper;
import com.obletec.bplusc.database.model.CatalogItem;
import com.obletec.bplusc.layout.WLanLogin;
import com.obletec.bplusc.reader.paper.BlockListView2;
import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.reader.ui.block.AuthorRecommendBlock;
import com.obletec.bplusc.reader.ui.block.BookBlockView;
import com.obletec.bplusc.reader.ui.block.CatalogListBlock;
import com.obletec.bplusc.reader.ui.block.ClassicGridBlockView;
import com.obletec.bplusc.reader.ui.block.CoverListBlock;
import com.obletec.bplusc.reader.ui.block.ListBlockView;
import com.obletec.bplusc.reader.ui.block.ListBlockView3;
import com.obletec.bplusc.reader.ui.block.NewsletterBlock;
import com.obletec.bplusc.reader.ui.block.NewsletterBlock2;
import com.obletec.bplusc.reader.ui.block.SingleListBlock;
import com.obletec.bplusc.reader.ui.block.SingleListBlock2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import portal.Portal;

/**
 * Catalog pages from the server stand-in: channel and tab switching on the home and the store
 * screen, reloads, the page menu, block views and their taps, the page cache and error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogPagesTest {

    private Portal portal;
    private AppHost host;

    @Before
    public void startAtHome() throws Exception {
        portal = new Portal();
        portal.start(0);
        System.setProperty("server.address", "127.0.0.1:" + portal.port() + "/books/portalapi");
        host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\n");
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Starts the store screen on a channel, as ShoppingCartClickListener does. */
    private void openStore(String channel) {
        host.top().startActivity(new Intent(host.top(), MainScreen.class).putExtra("CHANNEL_TAG_KEY", channel));
        host.waitFor(2000);
    }

    @Test
    public void homeSwitchesChannelAndReloadsByTabPullAndMenu() throws Exception {
        host.run("swipe left\ntap 听书\nwait 2000\n");
        assertTrue(host.screen(), host.screen().contains("有声精选") && host.screen().contains("北方的冬天"));

        View shown = host.find("北方的冬天");
        host.run("swipe down\nwait 2000\n");
        assertNotSame(shown, shown = host.find("北方的冬天"));
        host.run("menu\ntap 刷新\nwait 2000\n");
        assertNotSame(shown, host.find("北方的冬天"));

        host.run("menu\ntap 登录\nwait 1000\n");
        assertEquals(WLanLogin.class, host.top().getClass());
    }

    @Test
    public void storeOpensOnItsChannelAndTopTabsLoadTheirPages() throws Exception {
        openStore("5");
        assertEquals(MainScreen.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("有声精选"));

        // the login's CatalogList names channel 48's catalogs; nothing stores them yet (see README)
        insertCatalogs(48, 4801, "推荐", "排行", "生活");
        openStore("48");
        assertTrue(host.screen(), host.screen().contains("今日推荐"));
        host.run("tap 排行\nwait 2000\n");
        assertTrue(host.screen(), host.screen().contains("畅销榜") && host.screen().contains("1.棋局"));

        // the paper-book channel has a shopping-cart bottom tab (its page is the paper-book issue's)
        openStore("47");
        assertTrue(host.screen(), host.screen().contains("畅销实体书") && host.screen().contains("购物车"));
    }

    @Test
    public void blockTypesGiveTheirViewsAndTapsGoWhereTheirListenersSay() throws Exception {
        insertCatalogs(48, 4801, "推荐", "排行", "生活");
        openStore("48");
        host.run("tap 生活\nwait 2000\n");
        // blocks of types 4, 13, 2, 9, 14, 28, 29, 31, 8, 16, 17, 19, 20, 27, 11 in catalogs.xml
        Class<?>[] views = { CoverListBlock.class, CoverListBlock.class, CatalogListBlock.class,
                ClassicGridBlockView.class, AuthorRecommendBlock.class, SingleListBlock.class, BlockListView2.class,
                BookBlockView.class, ListBlockView.class, ListBlockView3.class, NewsletterBlock2.class,
                NewsletterBlock.class, CatalogListBlock.class, SingleListBlock2.class, CatalogListBlock.class };
        List<?> items = MainPageView.getInstance().pageItems;
        assertEquals(views.length, items.size());
        for (int i = 0; i < views.length; i++) {
            assertEquals("block " + i, views[i], items.get(i).getClass());
        }
        String screen = host.screen();
        assertTrue(screen, screen.contains("厨房手记") && screen.contains("星河之下") && screen.contains("海边的灯塔"));

        final List<Activity> opened = new ArrayList<Activity>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Opened(opened));
        // a cover-list item opens the book's page (the paper-book issue's screen)
        host.run("tap cover_name_synopsis_block_item_label\nwait 1000\n");
        assertEquals(PhysicalBookAbstract.class, opened.get(0).getClass());
        assertEquals("1007", opened.get(0).getIntent().getStringExtra("CONTENT_ID_TAG"));
    }

    @Test
    public void pageRepliesAreCachedAndShownOffline() throws Exception {
        host.dropNetwork();
        // leaving the home tears its page down; coming back builds it from the cached reply
        host.run("menu\ntap 登录\nwait 500\nback\nwait 1000\n");
        assertTrue(host.screen(), host.screen().contains("精品推荐") && host.screen().contains("茶馆里的侦探"));
    }

    @Test
    public void anErrorCodeShowsTheRetryView() throws Exception {
        openStore("99");
        assertEquals(View.VISIBLE, ((SuperAbstractActivity) host.top()).getCancelButton().getVisibility());
    }

    /** Records the activities created. */
    private static final class Opened implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> opened;

        Opened(List<Activity> opened) {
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

    private static void insertCatalogs(int channel, int first, String... names) {
        List<CatalogItem> items = new ArrayList<CatalogItem>();
        for (int i = 0; i < names.length; i++) {
            CatalogItem item = new CatalogItem();
            item.id = first + i;
            item.name = names[i];
            item.intType = 1;
            item.parent = channel;
            item.orderId = i + 1;
            items.add(item);
        }
        SQLiteDatabase db = new ReaderDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (CatalogItem item : items) {
            ContentValues values = new ContentValues();
            values.put("id", item.id);
            values.put("name", item.name);
            values.put("type", item.intType);
            values.put("parent", item.parent);
            values.put("order_id", item.orderId);
            db.insert("catalog", null, values);
        }
    }
}
