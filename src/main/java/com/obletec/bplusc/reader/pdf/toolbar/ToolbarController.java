/*
 * Holds the PDF toolbar's current page, clamped into the range 1 to pageCount, and asks the given
 * layout, if any, to redraw on each change.
 */
package com.obletec.bplusc.reader.pdf.toolbar;

import android.view.ViewGroup;

/**
 * Keeps the page position shown by the PDF toolbar (one-based).
 */
public final class ToolbarController {
    private final ViewGroup layout;

    private final int pageCount;

    private int currentPage = 1;

    public ToolbarController(ViewGroup layout, int pageCount) {
        this.layout = layout;
        this.pageCount = pageCount;
    }

    public final void setCurrentPage(int page) {
        // With 10 pages, 0 becomes 1 and 12 becomes 10. With a pageCount below 1, max wins and the
        // page is 1.
        currentPage = Math.max(1, Math.min(page, pageCount));
        if (layout != null) {
            layout.invalidate();
        }
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    public final int getPageCount() {
        return pageCount;
    }
}
