package com.obletec.bplusc.reader.pdf;

import android.view.MotionEvent;

/**
 * Touch events of the PDF page area: 1 up, 2 down, 3 tap.
 */
public interface PDFEventListener {
    void onEvent(int type, MotionEvent event);
}
