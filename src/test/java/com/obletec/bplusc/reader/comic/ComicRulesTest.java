package com.obletec.bplusc.reader.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.BookChapterList;
import com.obletec.bplusc.reader.ChapterProductInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the comic reader rests on: pages follow in order across chapters, up to a chapter that
 * must be bought, whose order dialog sends its place (ORDER_NUM) to the chapter list (a reserve
 * order moves the list to its page); the place kept is the chapter and page left; auto-play turns
 * a page after the interval set.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicRulesTest {

    @Rule
    public PortalRule server = new PortalRule();

    private static String page(ComicReader reader) {
        String source = reader.comicView.currentSource();
        return source.substring(source.indexOf("/1020/") + 6);
    }

    @Test
    public void pagesFollowAcrossChaptersUpToThePaidOne() throws Exception {
        AppHost host = ComicOpenTest.chapterList();
        final List<Integer> orderNums = new ArrayList<Integer>();
        host.top().getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                orderNums.add(intent.getIntExtra("ORDER_NUM", -1));
            }
        }, new IntentFilter("BROADCAST_ORDER_NUM"));
        host.run("tap 第一话 早晨\nwait 2000\n");
        ComicReader reader = (ComicReader) host.top();
        List<String> read = new ArrayList<String>();
        read.add(page(reader));
        for (int i = 0; i < 2; i++) {
            host.run("tapat 0.85 0.5\nwait 500\n");
            read.add(page(reader));
        }
        // past the last page: the chapter's end, read again goes back to its first page
        host.run("tapat 0.85 0.5\nwait 500\n");
        assertNotNull(host.find("本话已看完"));
        host.run("tap 重看本话\n");
        assertEquals("102001/1.png", page(reader));
        host.run("swipe left\nwait 300\nswipe left\nwait 300\nswipe left\nwait 300\ntap 下一话\nwait 2000\n");
        read.add(page(reader));
        host.run("swipe left\nwait 500\n");
        read.add(page(reader));
        assertEquals("[102001/1.png, 102001/2.png, 102001/3.png, 102002/1.png, 102002/2.png]", read.toString());
        assertEquals(2, reader.chapterInfo.orderNum);

        // the third chapter must be bought: the product screen, unpaid, then its order dialog
        host.run("swipe left\nwait 500\ntap 下一话\nwait 2000\n");
        assertTrue(host.top() instanceof ChapterProductInfo);
        host.run("back\nwait 1000\ntap 返回目录\nwait 1000\n");
        assertEquals("[3]", orderNums.toString());
        assertTrue(reader.isFinishing());
        assertTrue(host.top() instanceof BookChapterList);
    }

    @Test
    public void aReserveOrderMovesTheChapterListToItsChaptersPage() throws Exception {
        server.portal.setPaid("13900000001");
        AppHost host = ComicOpenTest.chapterList();
        host.run("tap 第二十话 星星\nwait 2000\n");
        ComicReader reader = (ComicReader) host.top();
        // the twenty-first chapter must be bought: its pre-sale reservation, then the reader's order
        host.run("tapat 0.85 0.5\nwait 500\ntap 下一话\nwait 2000\ntap 预约促销包\ntap 确定\nwait 2000\n");
        assertTrue(host.top() instanceof ChapterProductInfo);
        host.run("back\nwait 1000\ntap 订购\nwait 2000\n");
        assertTrue(reader.isFinishing());
        assertTrue(host.top() instanceof BookChapterList);
        assertNotNull(host.find("第二十一话 梦里"));
        assertNotNull(host.find("2/2"));
    }

    @Test
    public void theKeptPlaceIsTheChapterAndPageLeft() throws Exception {
        AppHost host = ComicOpenTest.chapterList();
        host.run("tap 第一话 早晨\nwait 2000\ntapat 0.85 0.5\nwait 500\ntapat 0.85 0.5\nwait 500\nback\nwait 1000\n");
        // another chapter asked for opens at its first page
        host.run("tap 第二话 午后\nwait 2000\n");
        ComicReader reader = (ComicReader) host.top();
        assertEquals("102002/1.png", page(reader));
        host.run("swipe left\nwait 500\nback\nwait 1000\n");
        // the place left is now the second chapter's second page: the reader opens there
        Intent intent = new Intent(host.top(), ComicReader.class);
        intent.putExtra("CONTENT_ID_TAG", "1020");
        intent.putExtra("BOOKNAME_TAG", "小猫的一天");
        host.top().startActivity(intent);
        host.run("wait 2000\n");
        reader = (ComicReader) host.top();
        assertEquals("102002/2.png", page(reader));
        host.run("back\nwait 1000\n");
        // the first chapter asked for again opens at its first page
        host.run("tap 第一话 早晨\nwait 2000\n");
        assertEquals("102001/1.png", page((ComicReader) host.top()));
    }

    @Test
    public void autoPlayTurnsAfterTheIntervalSet() throws Exception {
        AppHost host = ComicOpenTest.chapterList();
        host.run("tap 第一话 早晨\nwait 2000\ntapat 0.5 0.5\nwait 500\ntap 播放\n");
        ComicReader reader = (ComicReader) host.top();
        host.run("tap +1秒\ntap +1秒\ntap 自动播放:关闭\nback\n");
        assertEquals(7, reader.playInterval);
        host.run("wait 6500\n");
        assertEquals(0, reader.currentPageIndex);
        host.run("wait 1000\n");
        assertEquals(1, reader.currentPageIndex);
        host.run("wait 7000\n");
        assertEquals(2, reader.currentPageIndex);
        // the interval stays between 1 and 30 seconds (the title bar is still shown)
        host.run("tap 播放\n");
        for (int i = 0; i < 10; i++) {
            host.run("tap -1秒\n");
        }
        assertNotNull(host.find("间隔1秒"));
        // switched off, the pages stay
        host.run("tap 自动播放:开启\nback\nwait 3000\n");
        assertFalse(reader.mDisplayView.getAutoPlayButtonState());
        assertEquals(2, reader.currentPageIndex);
    }
}
