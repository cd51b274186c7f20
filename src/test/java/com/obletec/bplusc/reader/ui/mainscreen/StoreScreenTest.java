package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obletec.bplusc.gexin.GexinActivity;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.reader.physicalbook.ShoppingCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The store screen opens on the channel its intent names (a book page's 查看购物车: the cart tab), its
 * channel panel switches channels or opens its own screens, and the store channel shows the login's
 * catalogs as top tabs that load their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreScreenTest extends AtHomeTest {

    @Test
    public void storeOpensOnItsChannelAndTopTabsLoadTheirPages() throws Exception {
        // a book's 查看购物车 opens the store on the paper-book channel's cart tab (its requests are
        // the paper-book issue's)
        host.run("tap 茶馆里的侦探\nwait 2000\ntap 查看购物车\nwait 2000\n");
        assertEquals(ShoppingCart.class, ((MainScreen) host.top()).mainPage.getClass());
        assertTrue(host.screen(), host.screen().contains("我的订单"));

        // its channel panel's 书城: the login's CatalogList gave the store channel's catalogs, its
        // top tabs, and the channel opens on its first bottom tab
        host.run("tap 频道\nwait 1000\ntap 书城\nwait 2000\n");
        assertTrue(host.screen(), host.screen().contains("今日推荐") && host.screen().contains("精选"));
        host.run("tap 排行\nwait 2000\n");
        assertTrue(host.screen(), host.screen().contains("畅销榜") && host.screen().contains("1.棋局"));

        // the panel's own screens: my notes, the push messages, my space's page (the device id as cm)
        host.run("tap 频道\nwait 1000\ntap 我的笔记\nwait 1000\n");
        assertEquals("CHANNEL_TAG_MYSPACE_NOTE", host.top().getIntent().getStringExtra("CHANNEL_TAG_KEY"));
        host.run("back\nwait 500\ntap 频道\nwait 1000\ntap 消息\nwait 1000\n");
        assertEquals(GexinActivity.class, host.top().getClass());
        host.run("back\nwait 500\ntap 频道\nwait 1000\ntap 我的空间\nwait 1000\n");
        assertTrue(host.top().getIntent().getStringExtra("URL").contains("wdzltszb.jsp?vt=3&cm=" + HttpUtils.getDeviceId() + "&"));
        host.run("back\nwait 500\n");

        openStore("5");
        assertTrue(host.screen(), host.screen().contains("有声精选"));
    }
}
