package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.ChapterProductInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The product screen's choices per charge mode, the reservations, and the unpaid and paid answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPurchaseRulesTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void choicesPerChargeModeUnpaidThenPaid() throws Exception {
        AppHost host = ReaderOpenTest.home();
        ChapterPurchaseTest.read(host, "1006", "北方的冬天", "100602");
        String screen = host.screen();
        assertTrue(screen, host.top() instanceof ChapterProductInfo);
        assertTrue(screen, screen.contains("《北方的冬天》全本，3.00元") && screen.contains("3.00元/本"));
        assertTrue(screen, screen.contains("预约包月") && !screen.contains("本章及后续"));

        host.run("tap 《北方的冬天》全本\nwait 2000\n");
        assertEquals("预订失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        host.run("tap 预约包月\n");
        assertTrue(host.screen(), host.screen().contains("确定订购该包月服务吗？"));
        host.run("tap 确定\nwait 2000\n");
        assertEquals("预订失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof ChapterProductInfo);
        // left unbought: the reader, which has no page yet, closes too
        host.run("back\nwait 1000\n");
        assertTrue(String.valueOf(host.top()), !(host.top() instanceof BookReader));

        // by chapter, paid: this chapter and the rest to buy, together
        server.portal.setPaid("13900000001");
        ChapterPurchaseTest.read(host, "1005", "茶馆里的侦探", "100502");
        assertTrue(host.screen(), host.screen().contains("预约促销包"));
        ChapterPurchaseTest.buyButtons(host.top().getWindow().getDecorView(), new ArrayList<View>()).get(1)
                .performClick();
        host.run("wait 2000\ntap 确定\nwait 2000\n");
        assertEquals("第二章 茶凉了", ((BookReader) host.top()).chapterName);
        host.run("back\nwait 1000\n");
        // the third chapter came with the batch: it opens at once
        ChapterPurchaseTest.read(host, "1005", "茶馆里的侦探", "100503");
        assertEquals("第三章 回甘", ((BookReader) host.top()).chapterName);
    }
}
