/*
 * Worker for the single delete: records the checkbox as deleteFromDisk, then posts message 0 to
 * the editor's deleteHandler.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.reader.ui.MaskingCheckBox;

final class DeleteTask implements Runnable {
    final ShowDeleteProgressTask task;

    private final MaskingCheckBox box;

    DeleteTask(ShowDeleteProgressTask task, final MaskingCheckBox box) {
        this.task = task;
        this.box = box;
    }

    @Override
    public final void run() {

        // Written before sending, so the handler sees this value when it deletes currentItem.
        this.task.owner.deleteFromDisk = this.box.isChecked();
        this.task.owner.deleteHandler.sendEmptyMessage(0);
    }
}
