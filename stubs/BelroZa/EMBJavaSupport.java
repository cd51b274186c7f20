/*
 * Stand-in for the EMB PDF engine's Java face (a native renderer that no registry serves).
 * It holds only the calls the code makes and hands them on to the served PDFBox library: a
 * file is loaded as a document, pages give their size and are drawn into the engine bitmap's
 * buffer (RGBA bytes, as the caller copies them into an ARGB_8888 Bitmap), and the outline is
 * walked item by item. Handles are small positive numbers; 0 means none. A file that PDFBox
 * cannot load fails with errorException. The README names it.
 */
package BelroZa;

import com.zaltero.exception.errorException;
import com.zaltero.exception.memoryException;
import com.zaltero.exception.parameterException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Keeps every object (file, document, page, bitmap, outline item) in one static list whose 1-based
 * position is its handle; a released handle is set to null and never reused, so later calls with
 * it fail their type check. The intended order is FSFileReadAlloc, FPDFDocLoad, FPDFPageLoad,
 * FSBitmapCreate and FSBitmapFillColor, FPDFRenderPageStart, then FSBitmapGetBuffer.
 * FPDFRenderPageStart blends the drawn page by its alpha over the bytes already in the bitmap.
 * FSFileReadRelease also closes the documents loaded from that file. An identity map gives each
 * outline item one handle, so walking the outline again returns the same numbers.
 */
public final class EMBJavaSupport {

    /** A loaded document and its renderer. */
    private static final class Doc {
        final int file;
        final PDDocument document;
        final PDFRenderer renderer;

        Doc(int file, PDDocument document) {
            this.file = file;
            this.document = document;
            this.renderer = new PDFRenderer(document);
        }
    }

    /** A loaded page: its document and index. */
    private static final class Page {
        final Doc doc;
        final int index;

        Page(Doc doc, int index) {
            this.doc = doc;
            this.index = index;
        }
    }

    /** An engine bitmap: its size and RGBA bytes. */
    private static final class Pixels {
        final int width;
        final int height;
        final byte[] buffer;

        Pixels(int width, int height) {
            this.width = width;
            this.height = height;
            this.buffer = new byte[width * height * 4];
        }
    }

    private static final List<Object> handles = new ArrayList<Object>();

    private static final Map<Object, Integer> outlineHandles = new IdentityHashMap<Object, Integer>();

    private EMBJavaSupport() {
    }

    private static int put(Object object) {
        handles.add(object);
        return handles.size();
    }

    private static Object get(int handle) {
        return handle > 0 && handle <= handles.size() ? handles.get(handle - 1) : null;
    }

    private static void release(int handle) {
        if (handle > 0 && handle <= handles.size()) {
            handles.set(handle - 1, null);
        }
    }

    private static Doc doc(int handle) throws parameterException {
        Object object = get(handle);
        if (!(object instanceof Doc)) {
            throw new parameterException("no document " + handle);
        }
        return (Doc) object;
    }

    private static Page page(int handle) throws parameterException {
        Object object = get(handle);
        if (!(object instanceof Page)) {
            throw new parameterException("no page " + handle);
        }
        return (Page) object;
    }

    public static void FSMemInitFixedMemory(int size) {
    }

    public static void FSInitLibrary(int flags) {
    }

    public static void FSUnlock(String serial, String key) {
    }

    public static void FSLoadJbig2Decoder() {
    }

    public static void FSLoadJpeg2000Decoder() {
    }

    public static void FSFontLoadGBCMap() {
    }

    public static void FSFontLoadGBExtCMap() {
    }

    public static void FSFontLoadCNSCMap() {
    }

    public static void FSSetFileFontmap(String path) {
    }

    public static synchronized int FSFileReadAlloc(String path) throws memoryException {
        return put(new File(path));
    }

    /** Releases the file and closes the documents loaded from it. */
    public static synchronized void FSFileReadRelease(int file) {
        if (!(get(file) instanceof File)) {
            return;
        }
        release(file);
        for (int i = 0; i < handles.size(); i++) {
            Object held = handles.get(i);
            if (held instanceof Doc && ((Doc) held).file == file) {
                handles.set(i, null);
                try {
                    ((Doc) held).document.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized int FPDFDocLoad(int file, String password) throws memoryException, errorException {
        Object object = get(file);
        if (!(object instanceof File)) {
            throw new errorException("no file " + file);
        }
        try {
            return put(new Doc(file, Loader.loadPDF((File) object, password)));
        } catch (IOException e) {
            throw new errorException(e.getMessage());
        }
    }

    public static synchronized int FPDFDocGetPageCount(int document) throws parameterException {
        return doc(document).document.getNumberOfPages();
    }

    public static synchronized int FPDFPageLoad(int document, int page) throws memoryException, parameterException {
        Doc doc = doc(document);
        if (page < 0 || page >= doc.document.getNumberOfPages()) {
            throw new parameterException("no page " + page);
        }
        return put(new Page(doc, page));
    }

    public static int FPDFPageStartParse(int page, int flags, int pause) throws memoryException {
        return 0;
    }

    private static PDRectangle box(Page page) {
        return page.doc.document.getPage(page.index).getCropBox();
    }

    private static boolean turned(Page page) {
        return page.doc.document.getPage(page.index).getRotation() % 180 != 0;
    }

    /** Page width in points, as the page shows (a turned page gives its height). */
    public static synchronized float FPDFPageGetSizeX(int page) throws parameterException {
        Page p = page(page);
        return turned(p) ? box(p).getHeight() : box(p).getWidth();
    }

    public static synchronized float FPDFPageGetSizeY(int page) throws parameterException {
        Page p = page(page);
        return turned(p) ? box(p).getWidth() : box(p).getHeight();
    }

    public static synchronized void FPDFPageClose(int page) throws parameterException {
        page(page);
        release(page);
    }

    public static synchronized int FSBitmapCreate(int width, int height, int format, byte[] buffer, int stride)
            throws memoryException {
        if (width <= 0 || height <= 0) {
            throw new memoryException("bitmap " + width + "x" + height);
        }
        return put(new Pixels(width, height));
    }

    /** Fills the bitmap opaque with the grey level of the colour's low byte (255: white). */
    public static synchronized void FSBitmapFillColor(int bitmap, int color) {
        Object object = get(bitmap);
        if (object instanceof Pixels) {
            byte[] buffer = ((Pixels) object).buffer;
            for (int i = 0; i < buffer.length; i += 4) {
                buffer[i] = buffer[i + 1] = buffer[i + 2] = (byte) color;
                buffer[i + 3] = (byte) 0xFF;
            }
        }
    }

    /**
     * Draws the page scaled to sizeX x sizeY with its top left corner at (startX, startY) of the
     * bitmap; what falls outside the bitmap is cut off.
     */
    public static synchronized int FPDFRenderPageStart(int bitmap, int page, int startX, int startY, int sizeX,
            int sizeY, int rotate, int flags, Object clip, int pause) throws memoryException {
        Object object = get(bitmap);
        if (!(object instanceof Pixels)) {
            throw new memoryException("no bitmap " + bitmap);
        }
        Pixels pixels = (Pixels) object;
        Page p;
        try {
            p = page(page);
        } catch (parameterException e) {
            throw new memoryException(e.getMessage());
        }
        // the page is drawn on a clear image, then laid over the bitmap's pixels
        BufferedImage image = new BufferedImage(pixels.width, pixels.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.setBackground(new Color(0, 0, 0, 0));
            graphics.translate(startX, startY);
            p.doc.renderer.renderPageToGraphics(p.index, graphics, sizeX / FPDFPageGetSizeX(page),
                    sizeY / FPDFPageGetSizeY(page));
        } catch (IOException e) {
            throw new memoryException(e.getMessage());
        } finally {
            graphics.dispose();
        }
        int[] argb = image.getRGB(0, 0, pixels.width, pixels.height, null, 0, pixels.width);
        byte[] b = pixels.buffer;
        for (int i = 0; i < argb.length; i++) {
            int alpha = argb[i] >>> 24;
            for (int c = 0; c < 3; c++) {
                int source = (argb[i] >> (16 - 8 * c)) & 0xFF;
                b[i * 4 + c] = (byte) ((source * alpha + (b[i * 4 + c] & 0xFF) * (255 - alpha)) / 255);
            }
            b[i * 4 + 3] = (byte) Math.max(alpha, b[i * 4 + 3] & 0xFF);
        }
        return 0;
    }

    public static synchronized byte[] FSBitmapGetBuffer(int bitmap) {
        Object object = get(bitmap);
        return object instanceof Pixels ? ((Pixels) object).buffer : new byte[0];
    }

    public static synchronized void FSBitmapDestroy(int bitmap) {
        release(bitmap);
    }

    private static int outline(PDOutlineItem item) {
        if (item == null) {
            return 0;
        }
        Integer handle = outlineHandles.get(item);
        if (handle == null) {
            handle = put(item);
            outlineHandles.put(item, handle);
        }
        return handle;
    }

    private static PDOutlineItem item(int action) throws errorException {
        Object object = get(action);
        if (!(object instanceof PDOutlineItem)) {
            throw new errorException("no outline item " + action);
        }
        return (PDOutlineItem) object;
    }

    public static synchronized String FPDFActionGetTitle(int action) throws errorException {
        return item(action).getTitle();
    }

    /** The first child of the outline item; action 0 stands for the outline itself. */
    public static synchronized int FPDFActionGetFirstChild(int document, int action) throws errorException {
        PDOutlineNode node;
        if (action == 0) {
            try {
                node = doc(document).document.getDocumentCatalog().getDocumentOutline();
            } catch (parameterException e) {
                throw new errorException(e.getMessage());
            }
            if (node == null) {
                return 0;
            }
        } else {
            node = item(action);
        }
        return outline(node.getFirstChild());
    }

    public static synchronized int FPDFActionGetNextSibling(int document, int action) throws errorException {
        return outline(item(action).getNextSibling());
    }

    /** The zero-based page the item leads to, or -1. */
    public static synchronized int FPDFActionGetPage(int document, int action) throws errorException {
        try {
            PDDocument pdf = doc(document).document;
            PDPage page = item(action).findDestinationPage(pdf);
            return page == null ? -1 : pdf.getPages().indexOf(page);
        } catch (IOException e) {
            throw new errorException(e.getMessage());
        } catch (parameterException e) {
            throw new errorException(e.getMessage());
        }
    }
}
