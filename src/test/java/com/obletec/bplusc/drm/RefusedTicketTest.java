package com.obletec.bplusc.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.download.ChapterManager;
import com.obletec.bplusc.reader.book.BookReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A refused ticket closes the reader of a protected book with ErrorToaster's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RefusedTicketTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void refusedTicketClosesTheReaderWithItsMessage() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        File file = new File(host.top().getFilesDir(), "1010.meb");
        FileOutputStream out = new FileOutputStream(file);
        out.write(server.portal.bookFile("1010"));
        out.close();
        TicketService.deleteCertificate("1010");
        // a visitor reads on without logging in: the stand-in gives a visitor no ticket
        Intent intent = new Intent(host.top(), BookReader.class);
        intent.putExtra("CONTENT_ID_TAG", "1010").putExtra("PATH", file.getPath()).putExtra("DOWNLOAD_FLAG", true);
        host.top().startActivity(intent);
        host.run("wait 1000\ntap 取消\nwait 2000\n");
        assertEquals("文件解析失败", ShadowToast.getTextOfLatestToast());
        assertFalse(host.top() instanceof BookReader);
        // the closed reader has let go of the book file
        assertFalse(openFiles().contains(file.getCanonicalPath()));
        // a book file cut short fails to open and is closed again
        File cut = new File(host.top().getFilesDir(), "cut.meb");
        out = new FileOutputStream(cut);
        out.write(new byte[] { 0, 0, 1, 0, 'V' });
        out.close();
        try {
            ChapterManager.open(cut.getPath(), null);
            fail();
        } catch (IOException expected) {
        }
        assertFalse(openFiles().contains(cut.getCanonicalPath()));
    }

    /** The files this process holds open, one path a line. */
    private static String openFiles() throws IOException {
        StringBuilder paths = new StringBuilder();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            paths.append(fd.getCanonicalPath()).append('\n');
        }
        return paths.toString();
    }
}
