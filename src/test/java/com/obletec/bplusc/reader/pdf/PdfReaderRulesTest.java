package com.obletec.bplusc.reader.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.widget.SeekBar;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.pdf.gallery.CropImageView;

import java.io.File;
import java.io.FileWriter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The PDF reader's rules: the catalog lists the outline's top level and the bookmarks newest
 * first; the progress panel goes back to where it opened and the zoom toggles; a file that is
 * not a PDF is refused; the crop box (4/5 of a page's width and height) crops every page and is
 * reset or cancelled; brightness stays within 30..255 and is kept when the reader closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReaderRulesTest {

    @Rule
    public PortalRule server = new PortalRule();

    private static PDFMainActivity open(AppHost host) throws Exception {
        PdfReaderTest.openFromShelf(host, PdfReaderTest.samplePdf("样书.pdf"));
        return (PDFMainActivity) host.top();
    }

    private static int page(PDFMainActivity reader) {
        return reader.gallery.getSelectedItemPosition();
    }

    @Test
    public void theCatalogListsTheOutlinesTopLevelAndTheBookmarksNewestFirst() throws Exception {
        AppHost host = new AppHost(System.out);
        PDFMainActivity reader = open(host);
        // the outline's nested entry (第一节) is not listed; a chapter opens its page
        host.run("tapat 0.5 0.5\ntap 目录\n");
        String screen = host.screen();
        assertTrue(screen, screen.indexOf("第一章") >= 0 && screen.indexOf("第一章") < screen.indexOf("第二章"));
        assertFalse(screen, screen.contains("第一节"));
        host.run("tap 第二章\n");
        assertEquals(2, page(reader));

        // bookmarks on page 3, then page 1: the later one is listed first
        host.run("tapat 0.5 0.5\ntap 书签\ntapat 0.5 0.5\ntap 进度\ntap 上一页\ntap 上一页\ntap 书签\n");
        assertEquals(0, page(reader));
        host.run("tapat 0.5 0.5\ntap 目录\ntap 书签\n");
        screen = host.screen();
        assertTrue(screen, screen.indexOf("约1页") >= 0 && screen.indexOf("约1页") < screen.indexOf("约3页"));
        // a bookmark opens its page; the bookmark button on a marked page takes it off
        host.run("tap 约3页\n");
        assertEquals(2, page(reader));
        host.run("tapat 0.5 0.5\ntap 书签\ntapat 0.5 0.5\ntap 目录\ntap 书签\n");
        assertTrue(host.screen().contains("约1页"));
        assertFalse(host.screen().contains("约3页"));
    }

    @Test
    public void theProgressPanelGoesBackToWhereItOpenedAndTheZoomToggles() throws Exception {
        AppHost host = new AppHost(System.out);
        PDFMainActivity reader = open(host);
        host.run("tapat 0.5 0.5\ntap 进度\ntap 下一页\ntap 下一页\n");
        assertEquals(2, page(reader));
        host.run("tap 返回原处\n");
        assertEquals(0, page(reader));
        // 缩放: the page 5 times as large, then fitted again
        CropImageView shown = (CropImageView) reader.gallery.getSelectedView();
        float fitted = shown.getScale();
        host.run("tap 缩放\nwait 500\n");
        assertEquals(5f, shown.getScale(), 0.01f);
        host.run("tapat 0.5 0.5\ntap 缩放\nwait 500\n");
        assertEquals(fitted, shown.getScale(), 0.01f);
    }

    @Test
    public void aFileThatIsNotAPdfIsRefused() throws Exception {
        File notPdf = new File(PdfReaderTest.samplePdf("样书.pdf").getParentFile(), "坏文件.pdf");
        FileWriter writer = new FileWriter(notPdf);
        writer.write("这不是PDF文件");
        writer.close();
        AppHost host = new AppHost(System.out);
        PdfReaderTest.openFromShelf(host, notPdf);
        assertEquals("打开PDF文件失败", ShadowToast.getTextOfLatestToast());
        assertFalse(host.top() instanceof PDFMainActivity);
    }

    @Test
    public void theCropBoxCropsThePagesAndIsResetOrCancelled() throws Exception {
        AppHost host = new AppHost(System.out);
        PDFMainActivity reader = open(host);
        // crop mode: a box 4/5 of the page's size in its middle, with its own toolbar
        host.run("tapat 0.5 0.5\ntap 裁剪\nwait 300\nshot target/pdf-crop.png\n");
        assertEquals(PDFViewMode.CROPING, PDFViewModeHolder.getCurrentMode());
        assertNotNull(host.find("重置"));
        host.run("tap 裁剪\nwait 300\n");
        assertTrue(reader.isCropped);
        assertEquals(PDFViewMode.GALLERY, PDFViewModeHolder.getCurrentMode());
        // page 1 drawn from 1/10 of its height down: its black band (10..130 of 420 points)
        // ends about a quarter down the cropped page
        Bitmap page = PdfEngineTest.shownPage(reader);
        assertTrue(PdfEngineTest.dark(page, 0.5, 0.05));
        assertFalse(PdfEngineTest.dark(page, 0.5, 0.3));
        // the tools bar's 裁剪 drops the crop and shows the box again; 重置 leaves crop mode
        host.run("tap 裁剪\nwait 300\n");
        assertFalse(reader.isCropped);
        assertEquals(PDFViewMode.CROPING, PDFViewModeHolder.getCurrentMode());
        host.run("tap 重置\nwait 300\n");
        assertEquals(PDFViewMode.GALLERY, PDFViewModeHolder.getCurrentMode());
        assertEquals(300 / 420f, PdfEngineTest.shownPage(reader).getWidth()
                / (float) PdfEngineTest.shownPage(reader).getHeight(), 0.01f);
        // 取消 leaves crop mode with the pages as they were
        host.run("tap 裁剪\nwait 300\ntap 取消\nwait 300\n");
        assertEquals(PDFViewMode.GALLERY, PDFViewModeHolder.getCurrentMode());
        assertFalse(reader.isCropped);
    }

    @Test
    public void theCropBoxOfALandscapePageIsFourFifthsOfItsWidth() throws Exception {
        File pdf = PdfReaderTest.samplePdf("横版.pdf");
        PDDocument document = Loader.loadPDF(pdf);
        document.getPage(0).setRotation(90);
        document.save(pdf);
        document.close();
        AppHost host = new AppHost(System.out);
        PdfReaderTest.openFromShelf(host, pdf);
        PDFMainActivity reader = (PDFMainActivity) host.top();
        host.run("tapat 0.5 0.5\ntap 裁剪\nwait 300\nshot target/pdf-crop-landscape.png\n");
        CropImageView page = reader.cropImageView;
        RectF box = reader.currentCropRect.cropBounds;
        host.run("tap 取消\nwait 300\n");
        assertTrue(page.getPageWidth() > page.getPageHeight());
        assertEquals(page.getPageWidth() * 4 / 5, box.width(), 1f);
        assertEquals(page.getPageHeight() * 4 / 5, box.height(), 1f);
    }

    @Test
    public void brightnessStaysWithin30To255AndIsKeptWhenTheReaderCloses() throws Exception {
        AppHost host = new AppHost(System.out);
        PDFMainActivity reader = open(host);
        // night: 30, day: 255
        host.run("tapat 0.5 0.5\ntap 夜间\n");
        assertEquals(30, reader.brightness);
        assertEquals(30 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
        host.run("tapat 0.5 0.5\ntap 日间\n");
        assertEquals(255, reader.brightness);
        // the brightness panel's bar goes no lower than 30
        host.run("tapat 0.5 0.5\ntap 亮度\n");
        SeekBar bar = (SeekBar) ((android.view.ViewGroup) reader.brightSettingView).getChildAt(0);
        bar.setProgress(10);
        assertEquals(30, reader.brightness);
        bar.setProgress(200);
        assertEquals(200, reader.brightness);
        // closing the reader hands its brightness to the settings receiver
        host.run("back\n");
        assertFalse(host.top() instanceof PDFMainActivity);
        assertEquals(200, ReaderPreferences.getNightSetting());
    }
}
