package com.obletec.bplusc.reader.pdf.crop;

/**
 * Buttons of the crop toolbar on a page: apply, reset, cancel.
 */
public interface CropListener {
    void onCrop();

    void onReset();

    void onCancel();
}
