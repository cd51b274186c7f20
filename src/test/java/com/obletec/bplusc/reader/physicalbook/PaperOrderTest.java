package com.obletec.bplusc.reader.physicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obletec.bplusc.reader.ui.mainscreen.AtHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Settling a cart block, from the start's channel panel (every run has spinners as on a device):
 * the recipient form, the created and confirmed order, committed unpaid (paid on delivery), its
 * detail and logistics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PaperOrderTest extends AtHomeTest {

    @Test
    public void settleCreatesAnUnpaidOrder() throws Exception {
        host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        // the home's channel panel opens the paper channel, as a user reaches it from the start
        host.run("tap 频道\nwait 1000\ntap 实体书\nwait 3000\n");
        host.run("tap 城南旧事新编\nwait 2000\ntap 加入购物车\nwait 1000\ntap 查看购物车\nwait 2000\n");
        host.run("tap 结算\nwait 3000\nshot target/shop_recipient.png\n");
        assertEquals(RecipientInfo.class, host.top().getClass());
        host.run("type recipient_info_name 张三\ntype recipient_info_phone 13800000000\n"
                + "type recipient_info_detailadd 朝阳路1号\ntype recipient_info_zipcode 100020\n"
                + "tap 下一步\nwait 3000\nshot target/shop_creat.png\n");
        assertEquals(PaperBookCreatOrder.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("北京市北京市朝阳区朝阳路1号")
                && host.screen().contains("合计：33.00元"));
        // the delivery in words; the commit button says what its tap does (the stand-in's commitType
        // "1" opens the confirm page)
        assertTrue(host.screen(), host.screen().contains("creat_order_receiverType: 送货上门")
                && host.screen().contains("creat_order_commit_button: 确认订单"));

        host.run("tap creat_order_commit_button\nwait 3000\n");
        assertEquals(PaperBookConfirmOrder.class, host.top().getClass());
        host.run("tap 提交订单\nwait 1000\ntap 提交\nwait 3000\nshot target/shop_orderinfo.png\n");
        assertEquals(OrderInfo.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("订单号：1") && host.screen().contains("城南旧事新编"));

        // unpaid: paid on delivery, as the logistics say
        host.run("tap 已订购\nwait 3000\nshot target/shop_logistics.png\n");
        assertEquals(LogisticsInfo.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("货到付款，未支付"));

        openStore("47");
        host.run("tap 我的订单\nwait 3000\nshot target/shop_orders.png\n");
        assertTrue(host.screen(), host.screen().contains("订单号： 2011") && host.screen().contains("新华书城"));
        host.run("tap 更多\nwait 3000\nshot target/shop_ordermore.png\n");
        assertEquals(OrderMore.class, host.top().getClass());
        host.run("tap 城南旧事新编\nwait 3000\n");
        assertEquals(OrderInfo.class, host.top().getClass());
    }
}
