package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.BookshelfManager;
import com.obletec.bplusc.bookshelf.LocalBookShelfUtil;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.drm.DrmStorage;
import com.obletec.bplusc.httpservice.download2.DownloadState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A protected book from the start: the login stores the registration code, the downloaded book
 * opens in the reader with its ticket fetched and stored, its chapter decrypted, and deleting the
 * book deletes its certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectedBookTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void protectedBookReadsWithItsTicketAndDeletesIt() throws Exception {
        File dir = new File("/data/data/com.melderio.client.dsxs/meb/100001");
        for (String name : new String[] {"regcode", "1010", "1010.rk"}) {
            new File(dir, name).delete();
        }
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n"
                + "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        assertEquals(dir.getPath() + "/", DrmStorage.getStorageDir());
        assertTrue(new File(dir, "regcode").isFile());

        // the protected book as its finished download leaves it
        File file = new File(host.top().getFilesDir(), "1010.meb");
        FileOutputStream out = new FileOutputStream(file);
        out.write(server.portal.bookFile("1010"));
        out.close();
        DownloadEntry entry = new DownloadEntry();
        entry.name = entry.contentName = "夜航船";
        entry.contentId = "1010";
        entry.contentType = "1";
        entry.status = DownloadState.DOWNLOAD_FINISH.ordinal();
        entry.path = file.getPath();
        new DownloadDao(host.top()).insertDownload(entry);

        new LocalBookShelfUtil(host.top()).startReader(entry);
        host.run("wait 2000\n");
        BookReader reader = (BookReader) host.top();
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
