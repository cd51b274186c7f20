package com.obletec.bplusc.fasciclemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.bookshelf.LocalBookShelf;
import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.reader.listeningbook.ListeningBookApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The chapter screen's context-menu delete: it removes the row and its file, refuses the chapter
 * the listening player holds, and closes the screen with the last chapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FascicleDeleteTest extends ShelfChaptersBase {

    @Test
    public void deleteRemovesRowAndFileButNotThePlayingChapter() throws Exception {
        AppHost host = shelfWithChapters();
        host.run("tap 大河三部曲\nwait 1000\n");
        // the chapter the player holds stays
        ContentInfo playing = new ContentInfo();
        playing.setName("100901");
        ListeningBookApplication.getInstance().getPlayerEngine().setChapterInfo(playing);
        host.run("longtap 1.95M\ntap 删除书签\n");
        assertEquals("正在播放，不能删除", ShadowToast.getTextOfLatestToast());
        assertTrue(played.exists());
        assertEquals(2, chapterRows());

        ListeningBookApplication.getInstance().getPlayerEngine().setChapterInfo(null);
        host.run("longtap 1.95M\ntap 删除书签\n");
        assertFalse(played.exists());
        assertEquals(1, chapterRows());
        assertFalse(host.screen().contains("1.95M"));

        // deleting the last chapter closes the screen
        host.run("longtap 0.5M/1M\ntap 删除书签\n");
        assertEquals(0, chapterRows());
        assertEquals(LocalBookShelf.class, host.top().getClass());
    }
}
