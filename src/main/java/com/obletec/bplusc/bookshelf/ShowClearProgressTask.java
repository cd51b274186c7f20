/*
 * Confirm action of the batch delete dialog: makes sure progressHandler exists, shows the progress
 * dialog, then runs ClearTask on a new thread, which posts the delete message.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.reader.ui.MaskingCheckBox;

final class ShowClearProgressTask implements Runnable {
    final LocalBookShelfEditor owner;

    private final MaskingCheckBox box;

    ShowClearProgressTask(LocalBookShelfEditor owner, final MaskingCheckBox box) {
        this.owner = owner;
        this.box = box;
    }

    @Override
    public final void run() {
        // Reused if still set; DismissProgressHandler clears it at the end of each run.
        if (owner.progressHandler == null) {
            owner.progressHandler = new DismissProgressHandler(
                    owner);
        }

        owner.progressDialog = new AllImportDialog(owner.context);
        owner.progressDialog.showDialogType(5);// 显示删除进度条

        // ClearTask is given this task and reaches the editor through its owner field.
        new Thread(new ClearTask(this, box)).start();
    }
}
