package com.obletec.bplusc.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.fasciclemanagement.FascicleActivity;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The chapter list screen: from the shelf's chapter screen (catalog button), 20 chapters a page,
 * a chapter opens its reader by content type, the picked chapters go to the download service,
 * the month-ticket dialog opens BuyMonthticket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ChapterListTest {

    @Rule
    public PortalRule server = new PortalRule();

    static final String HOME = "swipe left\nswipe left\ntap 点击进入\nwait 3000\n";
    static final String LOGIN = "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n";

    public static AppHost home(boolean login) throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run(HOME);
        if (host.find("最近收听") != null) {
            // an earlier test of this run played a book: the home offers to go on with it
            host.run("tap 取消\n");
        }
        if (login && !com.obletec.bplusc.login.LoginModel.isLoggedIn()) {
            host.run(LOGIN);
        }
        return host;
    }

    /** The chapter list of a book as the chapter screen's catalog button opens it. */
    public static BookChapterList open(AppHost host, String id, String type, String name) throws Exception {
        Intent intent = new Intent(host.top(), BookChapterList.class);
        intent.putExtra("CONTENT_ID_TAG", id);
        intent.putExtra("CONTENT_TYPE_TAG", type);
        intent.putExtra("BOOK_NAME_TAG", name);
        intent.putExtra("CHARGE_MODE_TAG", "0");
        host.top().startActivity(intent);
        host.run("wait 1000\n");
        return (BookChapterList) host.top();
    }

    @Test
    public void shelfCatalogListsChaptersAndOpensThePlayer() throws Exception {
        AppHost host = home(false);
        // the preset book, on the shelf from the first start: its chapters come from the stand-in
        host.run("tap 书架\nwait 1000\ntap 静夜\nwait 1000\n");
        assertEquals(FascicleActivity.class, host.top().getClass());
        host.run("tap 目录\nwait 1000\n");
        assertEquals(BookChapterList.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("第二集") && screen.contains("第三集"));
        // download mode: 全选 picks every chapter
        host.run("tap 下载\n");
        BookChapterList list = (BookChapterList) host.top();
        list.selectAllCheckBox.performClick();
        assertEquals(3, list.downloadList.getModels().size());
        host.run("tap 下载\n");

        host.run("tap 第二集\n");
        assertEquals(ListeningBookActivity.class, host.top().getClass());
        assertEquals("5001", host.top().getIntent().getStringExtra("CONTENT_ID_TAG"));
        assertEquals("500102", host.top().getIntent().getStringExtra("CHAPTER_ID_TAG"));
    }

    @Test
    public void aTextBookDownloadsPicksPagesByTwentyAndOpensTheReader() throws Exception {
        AppHost host = home(true);
        BookChapterList list = open(host, "1011", "1", "驿路二十五程");
        host.run("tap 下载\n");
        View rows = list.findViewById(R.id.block_inner_list);
        ((android.widget.ListView) rows).getChildAt(1).findViewById(R.id.chapter_checkbox_download_status).performClick();
        ((android.widget.ListView) rows).getChildAt(2).findViewById(R.id.chapter_checkbox_download_status).performClick();
        assertEquals(2, list.downloadList.getModels().size());
        host.run("tap 确定\nwait 3000\n");
        assertEquals(2, new DownloadDao(list).queryDownloads("content_id = ?", new String[] { "1011" }, null, false).size());

        // the tab shows the month-ticket dialog, whose button opens the ticket screen
        host.run("tap 阅读点数\ntap 阅读点数\n");
        assertEquals(BuyMonthticket.class, host.top().getClass());
        assertEquals("1011", host.top().getIntent().getStringExtra("CONTENT_ID_TAG"));

        // (one login a class: the app keeps its login, as a process does) a new list pages by 20
        host.run("back\n");
        list = open(host, "1011", "1", "驿路二十五程");
        String screen = host.screen();
        assertTrue(screen, screen.contains("第一程 渡口") && screen.contains("第二十程 码头"));
        assertFalse(screen, screen.contains("第二十一程"));
        assertTrue(screen, screen.contains("1/2"));

        host.run("tap >\nwait 1000\n");
        screen = host.screen();
        assertTrue(screen, screen.contains("2/2") && screen.contains("第二十一程 渡口")
                && screen.contains("第二十五程 古庙"));
        assertFalse(screen, screen.contains("第二十程 码头"));
        assertEquals(21, list.currentIndex);

        host.run("tap 第二十二程 石桥\nwait 2000\n");
        assertEquals(BookReader.class, host.top().getClass());
        assertEquals("101122", host.top().getIntent().getStringExtra("CHAPTER_ID_TAG"));
    }

    @Test
    public void aComicChapterOpensTheComicReader() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run(HOME);
        BookChapterList list = open(host, "1001", "2", "山间小路");
        ((android.widget.ListView) list.findViewById(R.id.block_inner_list)).performItemClick(null, 1, 1);
        Intent comic = Shadows.shadowOf(list).peekNextStartedActivity();
        assertEquals(ComicReader.class.getName(), comic.getComponent().getClassName());
        assertEquals("100102", comic.getStringExtra("CHAPTER_ID_TAG"));
    }
}
