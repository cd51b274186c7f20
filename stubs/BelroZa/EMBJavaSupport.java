/*
 * Stand-in for the EMB PDF engine's Java face (a native renderer that no registry serves).
 * It holds only the calls the code makes; it opens no document: loading one fails with
 * memoryException, so the reader shows its empty state. The README names it.
 */
package BelroZa;

import com.zaltero.exception.errorException;
import com.zaltero.exception.memoryException;
import com.zaltero.exception.parameterException;

public final class EMBJavaSupport {

    private EMBJavaSupport() {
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

    public static int FSFileReadAlloc(String path) throws memoryException {
        return 0;
    }

    public static void FSFileReadRelease(int file) {
    }

    public static int FPDFDocLoad(int file, String password) throws memoryException {
        throw new memoryException("no PDF engine in this build");
    }

    public static int FPDFDocGetPageCount(int document) throws parameterException {
        throw new parameterException("no document");
    }

    public static int FPDFPageLoad(int document, int page) throws memoryException {
        throw new memoryException("no document");
    }

    public static int FPDFPageStartParse(int page, int flags, int pause) throws memoryException {
        throw new memoryException("no page");
    }

    public static float FPDFPageGetSizeX(int page) throws parameterException {
        throw new parameterException("no page");
    }

    public static float FPDFPageGetSizeY(int page) throws parameterException {
        throw new parameterException("no page");
    }

    public static void FPDFPageClose(int page) throws parameterException {
    }

    public static int FSBitmapCreate(int width, int height, int format, byte[] buffer, int stride)
            throws memoryException {
        throw new memoryException("no renderer");
    }

    public static void FSBitmapFillColor(int bitmap, int color) {
    }

    public static int FPDFRenderPageStart(int bitmap, int page, int startX, int startY, int sizeX,
            int sizeY, int rotate, int flags, Object clip, int pause) throws memoryException {
        throw new memoryException("no renderer");
    }

    public static byte[] FSBitmapGetBuffer(int bitmap) {
        return new byte[0];
    }

    public static void FSBitmapDestroy(int bitmap) {
    }

    public static String FPDFActionGetTitle(int action) throws errorException {
        throw new errorException("no document");
    }

    public static int FPDFActionGetFirstChild(int document, int action) throws errorException {
        throw new errorException("no document");
    }

    public static int FPDFActionGetNextSibling(int document, int action) throws errorException {
        throw new errorException("no document");
    }

    public static int FPDFActionGetPage(int document, int action) throws errorException {
        throw new errorException("no document");
    }
}
