/*
 * Cancel-selection button click; the editor's cancelSelection clears every flag and updates the
 * buttons.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class CancelSelectClickListener implements View.OnClickListener {
    final LocalBookShelfEditor owner;

    CancelSelectClickListener(LocalBookShelfEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.cancelSelection();
    }
}
