package com.obletec.bplusc.reader.pdf.crop;

/**
 * What a drag on the crop area does.
 */
public enum CropMode {
    None,
    Move,
    Grow
}
