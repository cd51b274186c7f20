package com.obletec.bplusc.reader.physicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.obletec.bplusc.reader.ui.mainscreen.AtHomeTest;
import com.obletec.bplusc.reader.ui.mainscreen.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A guest's cart and order tabs on the home's paper channel (the empty cart, no orders, a login asked for before settling). A signed-in user's cart tab: one block per CP with its total and delivery fee, the quantity
 * picker (its change is sent after the debounce; it stops at 1), the cart detail and the removal
 * with its confirm.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest extends AtHomeTest {

    @Test
    public void cartTabQuantityDetailAndRemove() throws Exception {
        host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        openStore("47");
        host.run("tap 城南旧事新编\nwait 2000\ntap 加入购物车\nwait 1000\ntap 查看购物车\nwait 2000\n"
                + "shot target/shop_cart.png\n");
        assertTrue(host.screen(), host.screen().contains("总价：28.00元") && host.screen().contains("运费：5.00元"));

        // the picker stops at 1; two more copies pass the CP's free-delivery amount
        host.run("tap -\nwait 1500\n");
        assertTrue(host.screen(), host.screen().contains("总价：28.00元"));
        host.run("tap +\nwait 1500\n");
        assertTrue(host.screen(), host.screen().contains("总价：56.00元") && host.screen().contains("运费：0.00元"));

        host.run("tap +\nwait 1500\ntap 更多\nwait 2000\nshot target/shop_detail.png\n");
        assertEquals(ShoppingCartDetail.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("总价：84.00元") && host.screen().contains("新华书城"));

        host.run("back\nwait 1000\ntap 删除\nwait 500\ntap 确定\nwait 2000\n");
        assertEquals(MainScreen.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("购物车是空的，去逛逛"));
    }

    @Test
    public void guestCartAndOrdersTabsOnTheHome() throws Exception {
        // a guest's cart is kept on the device; its settling asks for a login first
        host.run("tap 频道\nwait 1000\ntap 实体书\nwait 3000\nswipe right\nwait 1000\n"
                + "tap 城南旧事新编\nwait 2000\ntap 加入购物车\nwait 1000\ntap 查看购物车\nwait 2000\ntap 结算\nwait 2000\n");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        host.run("back\nwait 1000\nback\nwait 1000\ntap 购物车\nwait 3000\nshot target/shop_guest_cart.png\n");
        assertTrue(host.screen(), host.screen().contains("总价：28.00元"));
        host.run("tap 我的订单\nwait 3000\n");
        assertTrue(host.screen(), host.screen().contains("未订购") && !host.screen().contains("更多"));

        // a second seller's book in the guest's cart; the first seller's detail closes once its only book is removed
        host.run("tap 排行\nwait 3000\n");
        ((Spinner) host.find("leftspinner")).setSelection(1);
        host.run("wait 2000\ntap 1. 海边的灯塔\nwait 2000\ntap 加入购物车\nwait 1000\ntap 查看购物车\nwait 2000\n"
                + "tap +\nwait 1500\ntap +\nwait 1500\ntap 更多\nwait 2000\n");
        assertTrue(host.screen(), host.top() instanceof ShoppingCartDetail && host.screen().contains("城南旧事新编"));
        host.run("tap 删除\nwait 500\ntap 确定\nwait 2000\n");
        assertEquals(MainScreen.class, host.top().getClass());
    }
}
