/*
 * Acts only while the reader is in the EWaitingData state. With no book content yet, it moves the
 * reader to EStop and finishes it; otherwise it returns the reader to EIdle. In any other state,
 * cancel does nothing.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.view.CancelListener;

final class WaitCancelListener implements CancelListener {
    final BookReader reader;

    WaitCancelListener(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public final void cancel() {
        if (this.reader.loadState == LoadState.EWaitingData) {
            if (this.reader.bookContent == null) {
                this.reader.loadState = LoadState.EStop;
                this.reader.finish();
            } else {
                this.reader.loadState = LoadState.EIdle;
            }
        }
    }
}
