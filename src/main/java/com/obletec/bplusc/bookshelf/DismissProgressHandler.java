/*
 * Ends a delete run on any message: refreshes the shelf after editing, hides the bottom bar and
 * closes the progress dialog.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DismissProgressHandler extends Handler {
    final LocalBookShelfEditor owner;

    DismissProgressHandler(LocalBookShelfEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.owner.localBookShelf.refreshAfterEdit();
        this.owner.bottomLayout.setVisibility(View.GONE);
        owner.progressDialog.dismiss();
        // Both fields are reset so isDialogShowing returns false and the next confirm creates a
        // new handler.
        owner.progressDialog = null;
        owner.progressHandler = null;
    }
}
