package com.obletec.bplusc.reader.pdf.crop;

/**
 * Told what became of the crop area: reset, applied (show the selection), or laid out again.
 */
public interface PluginActionCallback {
    void onReset();

    void onShowSelection();

    void onRelayout();
}
