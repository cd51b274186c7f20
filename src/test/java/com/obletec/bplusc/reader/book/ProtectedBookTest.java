/*
 * Runs a protected book from launch: openBook signs in and opens the downloaded book 1010, then
 * the registration code, the book's two ticket files and the decrypted first chapter are checked.
 * Removing the book through the shelf manager must then take both ticket files and the downloaded
 * file with it. Every file is looked for in one per-account directory, which must match the
 * storage directory the DRM code reports.
 */
package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.BookshelfManager;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.drm.DrmStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * A protected book from the start: the login stores the registration code, the downloaded book
 * opens in the reader with its ticket fetched and stored, its chapter decrypted, and deleting the
 * book deletes its certificate.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ProtectedBookTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void protectedBookReadsWithItsTicketAndDeletesIt() throws Exception {
        // Cleared first so that any of these files found later was written during this run, not
        // left by an earlier one.
        File dir = new File("/data/data/com.melderio.client.dsxs/meb/100001");
        for (String name : new String[] {"regcode", "1010", "1010.rk"}) {
            new File(dir, name).delete();
        }
        AppHost host = new AppHost(System.out);
        BookReader reader = ReaderPanelTest.openBook(host, server);
        // The storage directory is reported with a trailing slash.
        assertEquals(dir.getPath() + "/", DrmStorage.getStorageDir());
        assertTrue(new File(dir, "regcode").isFile());
        DownloadEntry entry = DownloadDao.queryDownloadByContentId("1010");
        // Taken from the entry before removal, so the downloaded file can still be checked once
        // the book is gone.
        File file = new File(entry.path);
        assertEquals("101001", reader.previousChapter.getChapterID());
        assertTrue(reader.previousChapter.getContent(), reader.previousChapter.getContent().startsWith("船在子时开出码头"));
        assertTrue(new File(dir, "1010").isFile());
        assertTrue(new File(dir, "1010.rk").isFile());

        BookshelfManager.getInstance(host.top()).removeBook(entry);
        assertFalse(new File(dir, "1010").exists());
        assertFalse(new File(dir, "1010.rk").exists());
        assertFalse(file.exists());
    }
}
