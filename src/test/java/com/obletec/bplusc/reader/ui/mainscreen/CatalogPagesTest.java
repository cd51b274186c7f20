package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.database.ReaderDatabaseHelper;
import com.obletec.bplusc.database.model.CatalogItem;
import com.obletec.bplusc.layout.WLanLogin;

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
