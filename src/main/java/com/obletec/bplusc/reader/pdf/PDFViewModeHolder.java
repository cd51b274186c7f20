/*
 * Keeps the reader's current view mode in one static field shared by all callers, starting as
 * GALLERY.
 */
package com.obletec.bplusc.reader.pdf;

public final class PDFViewModeHolder {
    private static PDFViewMode currentMode = PDFViewMode.GALLERY;

    public static PDFViewMode getCurrentMode() {
        return currentMode;
    }

    public static void setCurrentMode(PDFViewMode mode) {
        currentMode = mode;
    }
}
