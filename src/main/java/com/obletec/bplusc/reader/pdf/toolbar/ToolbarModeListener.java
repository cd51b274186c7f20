package com.obletec.bplusc.reader.pdf.toolbar;

/**
 * Told when the user switches the view mode: 0 scrolling, anything else page by page.
 */
public interface ToolbarModeListener {
    void onViewModeChange(int mode);
}
