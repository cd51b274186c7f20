package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.GridView;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The preset books that ship as assets (PresetBooks/db/sql.txt names them) are copied and put on
 * the shelf at the first start; a later start with the same assets guid imports nothing again.
 */
@RunWith(RobolectricTestRunner.class)
public class PresetBooksTest {

    static final String TO_SHELF = "swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 书架\nwait 1000\n";

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void firstStartPutsThePresetBookOnTheShelf() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run(TO_SHELF);
        assertEquals(LocalBookShelf.class, host.top().getClass());
        List<DownloadEntry> books = shelfBooks(host, "静夜");
        assertEquals(host.screen(), 1, books.size());
        DownloadEntry book = books.get(0);
        assertEquals("5", book.contentType);
        assertEquals("静夜 第一集  ( 林远 )", book.name);
        // the listening book's file and cover were copied from the assets
        assertArrayEquals(asset(host, "PresetBooks/books/jingye_01.mp3"), Files.readAllBytes(new File(book.path).toPath()));
        assertTrue(new File(book.imagePath).isFile());
    }

    @Test
    public void secondStartWithTheSameGuidImportsNothingAgain() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.start();
        host.run(TO_SHELF);
        assertEquals(host.screen(), 1, shelfBooks(host, "静夜").size());
        // its chapter rows, as the chapter screen lists them: the one chapter, once
        List chapters = new DownloadDao(host.top()).queryDownloads("download.content_id = ? ",
                new String[] {"5001"}, "chapter_id", false);
        assertEquals(1, chapters.size());
    }

    /** The entries of the shelf's grid whose content name is given. */
    private static List<DownloadEntry> shelfBooks(AppHost host, String contentName) {
        List<DownloadEntry> books = new ArrayList<DownloadEntry>();
        Adapter grid = ((GridView) host.find("local_gridview")).getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            DownloadEntry entry = (DownloadEntry) grid.getItem(i);
            if (contentName.equals(entry.contentName)) {
                books.add(entry);
            }
        }
        return books;
    }

    private static byte[] asset(AppHost host, String name) throws Exception {
        InputStream in = host.top().getAssets().open(name);
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
