package com.obletec.bplusc.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.book.BookReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The fascicle list, opened as the product screen's fascicle button opens it: volumes with their
 * fees, a free one opens in the reader (result 13), a paid one is ordered and stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FascicleListTest {

    @Rule
    public PortalRule server = new PortalRule();

    static FascicleList open(AppHost host) throws Exception {
        Intent intent = new Intent(host.top(), FascicleList.class);
        intent.putExtra("CONTENT_ID_TAG", "1011");
        intent.putExtra("CATALOG_ID_TAG", "C1011");
        intent.putExtra("CONTENT_TYPE_TAG", "1");
        intent.putExtra(FascicleList.FROM_CHAPTER_PRODUCT_TAG, true);
        intent.putExtra("BOOKNAME_TAG", "驿路二十五程");
        host.top().startActivity(intent);
        host.run("wait 1000\n");
        return (FascicleList) host.top();
    }

    @Test
    public void volumesShowTheirFeesAndAFreeOneOpensInTheReader() throws Exception {
        AppHost host = ChapterListTest.home(true);
        FascicleList list = open(host);
        String screen = host.screen();
        assertTrue(screen, screen.contains("上卷 出发  免费") && screen.contains("下卷 归来  3元/本"));
        // page jump: the page number asks for a page
        host.run("tap 1/1\n");
        assertTrue(host.screen(), host.screen().contains("请输入页码（1-1）"));
        host.run("type page_jump_edit 1\ntap 确定\n");

        host.run("tap 开始阅读\nwait 1000\n");
        assertEquals(BookReader.class, host.top().getClass());
        assertEquals("101101", host.top().getIntent().getStringExtra("FASCICLE_ID_TAG"));
        assertEquals("P101101", host.top().getIntent().getStringExtra("ProductId"));
        assertEquals(13, Shadows.shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aPaidVolumeIsOrderedAndStaysUnpaid() throws Exception {
        AppHost host = ChapterListTest.home(true);
        FascicleList list = open(host);
        // the paid volume's buy button (the second row's): subscribeFascicle, answered unpaid
        android.view.ViewGroup rows = (android.view.ViewGroup) ((android.widget.TextView) host.find("下卷 归来  3元/本")).getParent();
        rows.getChildAt(2).performClick();
        host.run("wait 2000\n");
        // the unpaid answer takes the code's error path: its toast, and the list stays
        assertEquals("网络异常，请稍后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(list, host.top());
        assertTrue(host.screen().contains("下卷 归来  3元/本"));
    }
}
