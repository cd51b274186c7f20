package com.obletec.bplusc.reader.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.LocalBookShelfUtil;
import com.obletec.bplusc.bookshelf.LocalFileActivity;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.plugin.PluginHelper;
import com.obletec.bplusc.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * An imported PDF opens in the PDF reader from the shelf, once the PDF plugin is installed: page
 * 1 in the page gallery, the tools bar's page turns, a bookmark, the outline and bookmark page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReaderTest {

    @Rule
    public PortalRule server = new PortalRule();

    static final File PLUGIN_DIR = new File("/data/data/com.melderio.client.dsxs/Plugins/pdf");

    /** The test PDF (three pages, an outline) copied to the device's storage under the name. */
    static File samplePdf(String name) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "文档");
        folder.mkdirs();
        File file = new File(folder, name);
        InputStream in = PdfReaderTest.class.getResourceAsStream("/pdf/sample.pdf");
        copy(in, new FileOutputStream(file));
        return file;
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }

    /** The plugin's files as its installer unpacks them (for the tests that start behind it). */
    static void pluginInstalled() throws Exception {
        PLUGIN_DIR.mkdirs();
        new File(PLUGIN_DIR, "libfpdfembedsdk.so").createNewFile();
    }

    /**
     * From the start, with the plugin installed: the shelf's import puts the file (in the
     * storage's folder 文档) on the shelf, and the shelf's opener opens it.
     */
    static void openFromShelf(AppHost host, File file) throws Exception {
        pluginInstalled();
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 书架\nwait 1000\ntap btn_import\n"
                + "tap 文档/\ntap " + file.getName() + "\nwait 500\n");
        new LocalBookShelfUtil(host.top()).startLocalReader(DownloadDao.queryDownloadByContentId(file.getPath()));
        host.run("wait 2000\n");
    }

    static void removePlugin() {
        PluginHelper.deleteFile(PLUGIN_DIR.getPath());
    }

    @Test
    public void anImportedPdfOpensOnceThePluginIsInstalled() throws Exception {
        removePlugin();
        File pdf = samplePdf("样书.pdf");
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 书架\nwait 1000\ntap btn_import\n"
                + "tap 文档/\ntap 样书.pdf\nwait 500\n");
        assertTrue(host.screen(), host.screen().contains("✓ 样书.pdf"));
        LocalFileActivity files = (LocalFileActivity) host.top();

        // the shelf's opener: without the PDF plugin its download is offered
        new LocalBookShelfUtil(files).startLocalReader(DownloadDao.queryDownloadByContentId(pdf.getPath()));
        host.run("wait 300\nshot target/pdf-plugin.png\n");
        assertNotNull(host.screen(), host.find("打开该文件需要PDF插件，是否下载？"));
        // its download has finished (the file and the record it leaves): 确定 installs it
        File zip = new File(StorageUtils.getBooksDir(), "plugin0203.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("pdf/libfpdfembedsdk.so"));
        out.write(new byte[16]);
        out.close();
        Map<String, String> record = new HashMap<String, String>();
        record.put("totalSize", "2.84");
        record.put("downloadSize", "2.84");
        record.put("localPath", zip.getPath());
        record.put("url", "http://127.0.0.1/plugin0203.zip");
        HttpUtils.saveConfig("0203", record);
        host.run("tap 确定\nwait 1000\n");
        assertTrue(PluginHelper.isPdfInstalled());

        new LocalBookShelfUtil(files).startLocalReader(DownloadDao.queryDownloadByContentId(pdf.getPath()));
        host.run("wait 2000\n");
        PDFMainActivity reader = (PDFMainActivity) host.top();
        assertEquals(3, reader.pageCount);
        assertEquals(3, reader.gallery.getCount());
        assertEquals(0, reader.gallery.getSelectedItemPosition());
        host.run("shot target/pdf-reader.png\n");

        // a tap in the middle shows the tools bar; its progress panel turns the pages
        host.run("tapat 0.5 0.5\ntap 进度\ntap 下一页\ntap 下一页\ntap 上一页\nshot target/pdf-progress.png\n");
        assertEquals(1, reader.gallery.getSelectedItemPosition());
        // a bookmark on page 2; the catalog lists the outline, and a chapter opens its page
        host.run("tap 书签\ntapat 0.5 0.5\ntap 目录\nshot target/pdf-catalog.png\n");
        assertTrue(host.screen(), host.screen().contains("第二章"));
        host.run("tap 书签\nshot target/pdf-bookmarks.png\n");
        assertTrue(host.screen(), host.screen().contains("约2页"));
        host.run("tap 目录\ntap 第二章\n");
        assertEquals(2, reader.gallery.getSelectedItemPosition());

        // the page is kept for each file: another PDF opens at its first page, this one at page 3
        host.run("back\nwait 500\n");
        File other = samplePdf("另一本.pdf");
        files.startActivity(new android.content.Intent(files, PDFMainActivity.class).putExtra("filePath", other.getPath()));
        host.run("wait 2000\n");
        assertEquals(0, ((PDFMainActivity) host.top()).gallery.getSelectedItemPosition());
        host.run("back\nwait 500\n");
        new LocalBookShelfUtil(files).startLocalReader(DownloadDao.queryDownloadByContentId(pdf.getPath()));
        host.run("wait 2000\n");
        assertEquals(2, ((PDFMainActivity) host.top()).gallery.getSelectedItemPosition());
    }
}
