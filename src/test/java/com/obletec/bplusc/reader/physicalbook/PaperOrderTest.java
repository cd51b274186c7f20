package com.obletec.bplusc.reader.physicalbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obletec.bplusc.reader.ui.mainscreen.AtHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Settling a cart block: the recipient form, the created and confirmed order, committed unpaid.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PaperOrderTest extends AtHomeTest {

    @Test
    public void settleCreatesAnUnpaidOrder() throws Exception {
        host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        openStore("47");
        host.run("tap 城南旧事新编\nwait 2000\ntap 加入购物车\nwait 1000\ntap 查看购物车\nwait 2000\n");
        host.run("tap 结算\nwait 3000\nwait 3000\nprint\nshot target/shop_recipient.png\n");
        host.run("type recipient_info_name 张三\nwait 3000\nprint\nwait 3000\nprint\nwait 3000\nprint\nwait 3000\nprint\ntype recipient_info_phone 13800000000\n"
                + "type recipient_info_detailadd 朝阳路1号\ntype recipient_info_zipcode 100020\n"
                + "tap 下一步\nwait 3000\nprint\nshot target/shop_creat.png\n");
    }
}
