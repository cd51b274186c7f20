package com.obletec.bplusc.reader.pdf;

/**
 * How the PDF reader shows its pages: one page at a time, scrolling, or choosing a crop area.
 */
public enum PDFViewMode {
    GALLERY,
    SCROLL,
    CROPING
}
