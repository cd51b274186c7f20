/*
 * Confirm action of the single-entry delete dialog; same setup as ShowClearProgressTask, but it
 * starts DeleteTask, which posts message 0.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.reader.ui.MaskingCheckBox;

final class ShowDeleteProgressTask implements Runnable {
    final LocalBookShelfEditor owner;

    private final MaskingCheckBox box;

    ShowDeleteProgressTask(LocalBookShelfEditor owner,
                           final MaskingCheckBox box) {
        this.owner = owner;
        this.box = box;
    }

    @Override
    public final void run() {
        // Reused if still set; DismissProgressHandler resets it when the run ends.
        if (owner.progressHandler == null) {
            owner.progressHandler = new DismissProgressHandler(
                    owner);
        }

        owner.progressDialog = new AllImportDialog(owner.context);
        // Type 5 is the same progress dialog the batch delete shows.
        owner.progressDialog.showDialogType(5);

        new Thread(new DeleteTask(this, box)).start();
    }
}
