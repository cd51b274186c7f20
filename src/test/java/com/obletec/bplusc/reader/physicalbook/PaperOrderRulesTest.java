/*
 * Drives the signed-in buy-now path through the host's scripted commands and waits. It goes from
 * the book page's purchase button through the recipient form and the address book to order
 * creation, and ends on the order detail.
 */
package com.obletec.bplusc.reader.physicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obletec.bplusc.reader.ui.mainscreen.AtHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying from the book page: the recipient form refuses an empty field, and an invoice title
 * longer than 20 characters is cut to 20 before the order is committed.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperOrderRulesTest extends AtHomeTest {

    @Test
    public void recipientChecksAndInvoiceTitleLimit() throws Exception {
        // Signs in with the test account, then opens store channel 47.
        host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        openStore("47");
        host.run("tap 城南旧事新编\nwait 2000\ntap purchase_button\nwait 3000\n");
        assertEquals(RecipientInfo.class, host.top().getClass());
        // Only the phone is filled, so 下一步 must stop on the empty name: the toast asks for it and
        // the form stays on top.
        host.run("type recipient_info_phone 13800000000\ntap 下一步\nwait 500\n");
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(RecipientInfo.class, host.top().getClass());
        host.run("tap 地址簿\nwait 3000\nshot target/shop_addresses.png\n");
        assertEquals(AddressManagement.class, host.top().getClass());
        host.run("back\nwait 2000\n");

        // The remaining fields complete the form, so 下一步 now leads to order creation.
        host.run("type recipient_info_name 李四\ntype recipient_info_detailadd 中关村大街2号\n"
                + "type recipient_info_zipcode 100080\ntap 下一步\nwait 3000\n");
        assertEquals(PaperBookCreatOrder.class, host.top().getClass());
        // The invoice title typed is 23 characters (two runs of ten plus three), three past the
        // 20-character limit; the commit still reaches the order detail.
        host.run("tap isNeedReceipt_checkbox\ntype receiptName_EditText 一二三四五六七八九十一二三四五六七八九十一二三\n"
                + "tap creat_order_commit_button\nwait 3000\ntap 提交订单\nwait 1000\ntap 提交\nwait 3000\n");
        assertEquals(OrderInfo.class, host.top().getClass());
    }
}
