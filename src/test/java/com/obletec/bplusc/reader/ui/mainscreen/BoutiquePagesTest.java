package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obletec.bplusc.reader.ui.block.BoutiqueMonthDetail_New;
import com.obletec.bplusc.reader.ui.block.BoutiqueNewsletter;
import com.obletec.bplusc.reader.ui.block.BoutiqueNewsletterDetail;
import com.obletec.bplusc.reader.ui.block.BoutiqueNewsletterMore;
import com.obletec.bplusc.reader.ui.block.BoutiqueSalesDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The boutique pages, each opened by its tap on the store channel's 精选 page: the month package with its
 * reserve blocks, the sales page, the newsletters, their pages of 20 and an article.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoutiquePagesTest extends AtHomeTest {

    @Test
    public void boutiquePagesShowTheirListsAndArticles() throws Exception {
        openStore("1");
        host.run("tap 精选\nwait 2000\ntap 书屋包月\nwait 2000\n");
        assertEquals(BoutiqueMonthDetail_New.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("包月订购") && host.screen().contains("北方的冬天"));
        // the reserve blocks' confirm dialogs (the visitor is signed in); a confirm orders nothing
        host.run("tap 办理\n");
        assertTrue(host.screen(), host.screen().contains("订购书屋包月，5元/月"));
        host.run("tap 确定\n");
        assertTrue(host.screen(), host.screen().contains("正在订购"));
        host.run("back\ntap 预付\n");
        assertTrue(host.screen(), host.screen().contains("预付书屋包月，15元/3月"));
        host.run("tap 取消\ntap transact\n");
        assertTrue(host.screen(), host.screen().contains("订购书屋套餐，12元"));
        host.run("tap 取消\n");
        assertTrue(host.screen(), host.screen().contains("状态：未订购"));

        host.run("back\ntap 特价专区\nwait 2000\n");
        assertEquals(BoutiqueSalesDetail.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("特价好书") && host.screen().contains("海边的灯塔"));

        // 精品快讯's "more": its newsletters; one opens its article
        host.run("back\ntap more\nwait 2000\n");
        assertEquals(BoutiqueNewsletter.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("山间小路"));
        host.run("tap 北方的冬天\nwait 2000\n");
        assertEquals(BoutiqueNewsletterDetail.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("赵雪") && host.screen().contains("南方姑娘"));

        // 往期简报's catalog link: its 22 newsletters, 20 a page
        host.run("back\nback\ntap catalog_newletter_list_block_item_catalogname\nwait 2000\n");
        assertEquals(BoutiqueNewsletterMore.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("1/2") && host.screen().contains("山间小路"));
        // paging stops at the total: the second page holds the last two, and "next" stays there
        host.run("tap >\nwait 1000\n");
        assertTrue(host.screen(), host.screen().contains("2/2") && host.screen().contains("北方的冬天"));
        assertFalse(host.screen(), host.screen().contains("山间小路"));
        host.run("tap >\nwait 1000\n");
        assertTrue(host.screen(), host.screen().contains("2/2") && host.screen().contains("茶馆里的侦探"));
        host.run("tap |<\nwait 1000\n");
        assertTrue(host.screen(), host.screen().contains("1/2") && host.screen().contains("山间小路"));
    }
}
