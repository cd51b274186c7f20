package com.obletec.bplusc.reader.pdf;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The PDF engine stand-in draws the pages from the file: the test PDF's page i (300 x 420 points)
 * fills the i-th of three bands from the top in black.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfEngineTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** The page the gallery shows, as drawn. */
    static Bitmap shownPage(PDFMainActivity reader) {
        return ((BitmapDrawable) ((ImageView) reader.gallery.getSelectedView()).getDrawable()).getBitmap();
    }

    /** True where the page's pixel at (x, y), given as parts of its width and height, is dark. */
    static boolean dark(Bitmap page, double x, double y) {
        int pixel = page.getPixel((int) (x * page.getWidth()), (int) (y * page.getHeight()));
        return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 100;
    }

    @Test
    public void thePagesAreDrawnFromTheFile() throws Exception {
        AppHost host = new AppHost(System.out);
        PdfReaderTest.openFromShelf(host, PdfReaderTest.samplePdf("样书.pdf"));
        PDFMainActivity reader = (PDFMainActivity) host.top();
        assertEquals(3, reader.document.getPageCount());
        Bitmap page = shownPage(reader);
        // fitted to the screen's width with the page's own proportions
        assertEquals(300 / 420f, page.getWidth() / (float) page.getHeight(), 0.01f);
        assertEquals("[true, false, false]", "[" + dark(page, 0.5, 0.15) + ", " + dark(page, 0.5, 0.5) + ", "
                + dark(page, 0.5, 0.83) + "]");
        host.run("tapat 0.5 0.5\ntap 进度\ntap 下一页\n");
        assertEquals(1, reader.gallery.getSelectedItemPosition());
        page = shownPage(reader);
        assertEquals("[false, true, false]", "[" + dark(page, 0.5, 0.15) + ", " + dark(page, 0.5, 0.5) + ", "
                + dark(page, 0.5, 0.83) + "]");
    }
}
