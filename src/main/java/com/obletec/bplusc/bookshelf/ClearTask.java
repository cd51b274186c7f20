/*
 * Worker for the batch delete: posts message 1 to the editor's deleteHandler after 200 ms and
 * records the checkbox as deleteFromDisk.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.reader.ui.MaskingCheckBox;

final class ClearTask implements Runnable {
    final ShowClearProgressTask task;

    private final MaskingCheckBox box;

    ClearTask(ShowClearProgressTask task, final MaskingCheckBox box) {
        this.task = task;
        this.box = box;
    }

    @Override
    public final void run() {
        // The field below is written right after posting; the handler reads it only when the
        // delayed message is handled.
        this.task.owner.deleteHandler.sendEmptyMessageDelayed(1, 200);

        // 设置是否同时删除下载书籍的订购章内容
        this.task.owner.deleteFromDisk = this.box.isChecked();
    }
}
