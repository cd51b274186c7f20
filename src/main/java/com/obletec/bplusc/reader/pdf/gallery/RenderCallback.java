package com.obletec.bplusc.reader.pdf.gallery;

/**
 * Called before a page view renders a sharp tile of its visible part.
 */
public interface RenderCallback {
    void prepare();
}
