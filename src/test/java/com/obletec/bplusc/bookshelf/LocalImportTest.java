package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The shelf's import: the device's storage is browsed folder by folder, a tap on a text file
 * puts it on the shelf, and files of a type the shelf cannot show are not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalImportTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void aTextFileIsImportedToTheShelf() throws Exception {
        // the device's storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "小说");
        folder.mkdirs();
        File text = new File(folder, "围城.txt");
        FileWriter writer = new FileWriter(text);
        writer.write("婚姻是一座围城");
        writer.close();
        new File(folder, "封面.jpg").createNewFile();

        AppHost host = new AppHost(System.out);
        host.start();
        // the shelf's import button opens the storage; a folder opens, a text file is put on the
        // shelf and marked; a picture is not offered
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 书架\nwait 1000\ntap btn_import\n");
        assertEquals(LocalFileActivity.class, host.top().getClass());
        host.run("tap 小说/\n");
        assertFalse(host.screen(), host.screen().contains("封面.jpg"));
        host.run("tap 围城.txt\nwait 500\n");
        assertTrue(host.screen(), host.screen().contains("✓ 围城.txt"));
        Map onShelf = BookshelfManager.getInstance(host.top()).queryDocuments();
        assertEquals(1, onShelf.size());
        assertTrue(onShelf.toString(), onShelf.containsKey(text.getAbsolutePath()));

        // a scan of the storage lists the importable files alone
        host.run("tap 上一级\ntap 本地导入\nwait 500\n");
        assertTrue(host.screen(), host.screen().contains("✓ 围城.txt"));
        assertFalse(host.screen(), host.screen().contains("封面.jpg"));
        // a file on the shelf is taken off by a tap, and stays on the storage
        host.run("tap ✓ 围城.txt\nwait 500\n");
        assertTrue(BookshelfManager.getInstance(host.top()).queryDocuments().isEmpty());
        assertTrue(text.exists());
        host.run("back\n");
        assertEquals(LocalBookShelf.class, host.top().getClass());
    }
}
