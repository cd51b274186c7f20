/*
 * Closes the reader's login dialog on click, then loads the book without starting a login.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final BookReader reader;

    DismissClickListener(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onClick(View v) {
        this.reader.loginDialog.dismiss();
        this.reader.loadBook();
    }
};
