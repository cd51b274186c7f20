package com.obletec.bplusc.reader.physicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obletec.bplusc.reader.ui.mainscreen.AtHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A signed-in user's cart tab: one block per CP with its total and delivery fee; the quantity
 * change and the cart detail.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest extends AtHomeTest {

    @Test
    public void cartTabAndDetail() throws Exception {
        host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        openStore("47");
        host.run("tap 城南旧事新编\nwait 2000\ntap 加入购物车\nwait 1000\ntap 查看购物车\nwait 2000\nprint\nshot target/shop_cart.png\n");
        host.run("tap +\nwait 1500\nprint\ntap +\nwait 1500\ntap 更多\nwait 2000\nprint\nshot target/shop_detail.png\nmenu\nprint\n");
    }
}
