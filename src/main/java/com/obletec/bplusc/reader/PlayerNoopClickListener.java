/*
 * Keeps a ListeningBookReaderView reference and ignores every click, because onClick has no
 * statements.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class PlayerNoopClickListener implements View.OnClickListener {
    final ListeningBookReaderView cntrl;

    PlayerNoopClickListener(final ListeningBookReaderView cntrl) {
        this.cntrl = cntrl;
    }

    @Override
    public final void onClick(final View view) {
    }
}
