/*
 * Runs when the batch delete dialog is cancelled, for example by the back key, and enables
 * deleteButton again so the dialog can be reopened.
 */
package com.obletec.bplusc.bookshelf;

import android.content.DialogInterface;

final class DeleteDialogCancelListener implements
        DialogInterface.OnCancelListener {
    final LocalBookShelfEditor owner;

    DeleteDialogCancelListener(LocalBookShelfEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.deleteButton.setEnabled(true);
    }
}
