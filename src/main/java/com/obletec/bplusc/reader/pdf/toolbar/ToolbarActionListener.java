package com.obletec.bplusc.reader.pdf.toolbar;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * Receives the actions of the PDF page toolbar.
 */
public interface ToolbarActionListener {
    void onAction(ReaderAction action);
}
