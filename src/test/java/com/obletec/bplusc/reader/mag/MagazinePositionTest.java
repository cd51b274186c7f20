package com.obletec.bplusc.reader.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.LocalBookShelfUtil;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.model.BookmarkEntry;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.ChapterProductInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The magazine reader keeps where the issue was left and reopens there, from the shelf's reader
 * launcher; a paid article goes to the product screen (unpaid until the test pays); without a
 * network the retry dialog asks again.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MagazinePositionTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** The issue as the shelf's reader launcher opens a downloaded one (type 3). */
    static void openFromShelf(AppHost host) throws Exception {
        DownloadEntry entry = new DownloadEntry();
        entry.name = entry.contentName = "山野月刊 第十二期";
        entry.contentId = "1030";
        entry.contentType = "3";
        entry.status = DownloadState.DOWNLOAD_FINISH.ordinal();
        File file = new File(host.top().getFilesDir(), "1030.vmag");
        file.createNewFile();
        entry.path = file.getPath();
        new LocalBookShelfUtil(host.top()).startReader(entry);
        host.run("wait 2000\n");
    }

    @Test
    public void theIssueReopensWhereItWasLeft() throws Exception {
        AppHost host = MagazineReaderTest.home();
        MagazineReaderTest.openFromList(host, "专题 一座山的四季");
        host.run("swipe left\nwait 1000\nback\n");
        BookmarkEntry kept = BookmarkDatabase.getInstance(host.top()).getBookmark("1030");
        assertEquals("103002", kept.chapterId);
        assertEquals(1, kept.position);
        assertEquals("3", kept.contentType);

        openFromShelf(host);
        assertTrue(host.top() instanceof MagazineReader);
        assertTrue(host.screen(), host.screen().contains("夏天，雨水把山洗得发亮") && host.screen().contains("2/3"));

        // past the article's last page the next one is sold by chapter: the product screen
        host.run("swipe left\nwait 1000\nswipe left\nwait 2000\n");
        assertTrue(host.top() instanceof ChapterProductInfo);
        assertEquals("3", host.top().getIntent().getStringExtra("CONTENT_TYPE_TAG"));
        assertEquals("103003", host.top().getIntent().getStringExtra("CHAPTER_ID_TAG"));
        assertTrue(host.screen(), host.screen().contains("《山野月刊 第十二期》手记 守林人，0.30元"));
        host.top().findViewById(R.id.button).performClick();
        host.run("wait 2000\n");
        assertEquals("预订失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        server.portal.setPaid("13900000001");
        host.top().findViewById(R.id.button).performClick();
        host.run("wait 2000\ntap 确定\nwait 2000\n");
        assertTrue(host.top() instanceof MagazineReader);
        assertTrue(host.screen(), host.screen().contains("手记 守林人") && host.screen().contains("老周在这座山上守了二十年林"));
        host.run("swipe left\nwait 1000\nback\n");

        // no network: the retry dialog; once the network is back its button brings the page
        host.dropNetwork();
        openFromShelf(host);
        assertTrue(host.screen(), host.screen().contains(host.top().getString(R.string.network_error_hint)));
        host.run("shot target/magazine-retry.png\n");
        host.restoreNetwork();
        host.run("tap 确定\nwait 2000\n");
        assertTrue(host.screen(), host.screen().contains("他说，树不会说话") && host.screen().contains("2/2"));
    }
}
