package com.obletec.bplusc.fasciclemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.reader.BookChapterList;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The chapter (fascicle) screen of a listening book on the shelf: its rows come from the download
 * table (newest chapter first, also when the screen comes back), a finished row opens the player,
 * the catalog button asks for the chapter list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FascicleScreenTest extends ShelfChaptersBase {

    @Test
    public void shelfBookListsItsChaptersAndOpensThem() throws Exception {
        AppHost host = shelfWithChapters();
        host.run("tap 大河三部曲\nwait 1000\n");
        assertEquals(FascicleActivity.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("navigator_title: 大河三部曲(许川)"));
        // the paused chapter with its progress, the finished one with its size and listening place
        assertTrue(screen, screen.contains("0.5M/1M"));
        assertTrue(screen, screen.contains("1.95M") && screen.contains("听到01:05"));
        assertTrue(screen, screen.indexOf("0.5M/1M") < screen.indexOf("1.95M"));

        host.run("tap 1.95M\n");
        assertEquals(ListeningBookActivity.class, host.top().getClass());
        Intent player = host.top().getIntent();
        assertEquals("1009", player.getStringExtra("CONTENT_ID_TAG"));
        assertEquals("100901", player.getStringExtra("CHAPTER_ID_TAG"));
        assertEquals(65000, player.getIntExtra("CHAPTER_NUM_TAG", -1));
        assertEquals("大河三部曲(许川)", player.getStringExtra("BOOKNAME_TAG"));

        host.run("back\n");
        assertEquals(FascicleActivity.class, host.top().getClass());
        // back on the screen (a reload), the rows keep their order
        screen = host.screen();
        assertTrue(screen, screen.indexOf("0.5M/1M") >= 0 && screen.indexOf("0.5M/1M") < screen.indexOf("1.95M"));
        // the catalog button (id 99) asks for the chapter list
        host.top().findViewById(99).performClick();
        Intent catalog = Shadows.shadowOf(host.top()).peekNextStartedActivity();
        assertEquals(BookChapterList.class.getName(), catalog.getComponent().getClassName());
        assertEquals("1009", catalog.getStringExtra("CONTENT_ID_TAG"));
        assertEquals("5", catalog.getStringExtra("CONTENT_TYPE_TAG"));
        assertEquals("大河三部曲(许川)", catalog.getStringExtra("BOOK_NAME_TAG"));
        assertEquals("1", catalog.getStringExtra("CHARGE_MODE_TAG"));
        assertEquals("许川", catalog.getStringExtra("authorName"));
        assertEquals("一条大河边，三代人的一百年。", catalog.getStringExtra("description"));
    }
}
