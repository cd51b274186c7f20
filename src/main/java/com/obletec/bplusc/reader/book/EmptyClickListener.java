/*
 * Click listener whose onClick has no effect; it only keeps the reader it was built with.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final BookReader reader;

    EmptyClickListener(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onClick(View v) {
        // nothing
    }
}
