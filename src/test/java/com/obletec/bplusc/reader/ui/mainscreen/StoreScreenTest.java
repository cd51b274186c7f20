package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obletec.bplusc.reader.physicalbook.ShoppingCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The store screen opens on the channel its intent names, with the login's catalogs of that
 * channel as top tabs that load their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreScreenTest extends AtHomeTest {

    @Test
    public void storeOpensOnItsChannelAndTopTabsLoadTheirPages() throws Exception {
        openStore("5");
        assertEquals(MainScreen.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("有声精选"));

        // the login's CatalogList gave channel 48's catalogs: its top tabs
        openStore("48");
        assertTrue(host.screen(), host.screen().contains("今日推荐"));
        host.run("tap 排行\nwait 2000\n");
        assertTrue(host.screen(), host.screen().contains("畅销榜") && host.screen().contains("1.棋局"));

        // the paper-book channel's bottom tabs: its cart tab shows the cart page (its requests are the
        // paper-book issue's)
        openStore("47");
        assertTrue(host.screen(), host.screen().contains("畅销实体书") && host.screen().contains("购物车"));
        host.run("tap 购物车\nwait 1000\n");
        assertEquals(ShoppingCart.class, ((MainScreen) host.top()).mainPage.getClass());
    }
}
