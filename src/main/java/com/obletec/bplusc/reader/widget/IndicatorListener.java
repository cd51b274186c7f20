package com.obletec.bplusc.reader.widget;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * Listener of a scrollable indicator bar: the seek position moved, or one of its buttons
 * (previous, next, reset) was pressed.
 */
public interface IndicatorListener {
    /**
     * @param type  0 for a seek-bar move
     * @param param the new position: seek progress, or the one-based page index
     */
    void onIndicatorChange(int type, int param);

    void onToolbarAction(ReaderAction action);
}
