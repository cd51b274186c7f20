package com.obletec.bplusc.reader.physicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.obletec.bplusc.reader.ui.mainscreen.AtHomeTest;
import com.obletec.bplusc.reader.ui.mainscreen.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The paper-book channel's block item opens the book page: its name in the title bar, its info,
 * its CP's price, the publisher page, add to cart (a guest's goes to the local cart), the cart
 * it shows and a removal in its detail.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PaperBookPageTest extends AtHomeTest {

    @Test
    public void blockItemOpensTheBookPage() throws Exception {
        openStore("47");
        host.run("tap 城南旧事新编\nwait 2000\nshot target/shop_book.png\n");
        assertEquals(PhysicalBookAbstract.class, host.top().getClass());
        // the title bar: the book's name, and its back button closes the page
        assertTrue(host.screen(), host.screen().contains("secondary_title_text: 城南旧事新编"));
        host.run("tap 返回\nwait 1000\n");
        assertEquals(MainScreen.class, host.top().getClass());
        host.run("tap 城南旧事新编\nwait 2000\n");
        String page = host.screen();
        assertTrue(page, page.contains("33.00元/本") && page.contains("28.00元/本") && page.contains("新华书城")
                && page.contains("ISBN：978-7-5001-0031-3"));
        // the one seller's price row, whole in its list; its discount in plain brackets
        ListView prices = (ListView) host.find("block_inner_list");
        assertEquals(prices.getChildAt(0).getHeight(), prices.getLayoutParams().height);
        assertTrue(page, page.contains("discount_text: 28.00元（8.5折）"));

        host.run("tap 出版信息\nwait 2000\nshot target/shop_publish.png\n");
        assertEquals(BookPublish.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("人民文学出版社") && host.screen().contains("286"));
        host.run("back\nwait 500\ntap 加入购物车\nwait 1000\n");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());

        host.run("tap 查看购物车\nwait 2000\n");
        assertEquals(MainScreen.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("新华书城") && host.screen().contains("城南旧事新编"));

        // the guest's cart detail (更多 past 2 copies): a removal is told once the cart comes back (58)
        host.run("tap +\nwait 1500\ntap +\nwait 1500\ntap 更多\nwait 2000\n");
        assertEquals(ShoppingCartDetail.class, host.top().getClass());
        host.run("tap 删除\nwait 500\ntap 确定\nwait 2000\n");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
