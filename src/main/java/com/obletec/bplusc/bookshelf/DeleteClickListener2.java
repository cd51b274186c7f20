/*
 * Delete button click: disables the button, then opens the batch delete confirmation, whose cancel
 * paths enable it again.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class DeleteClickListener2 implements View.OnClickListener {
    final LocalBookShelfEditor owner;

    DeleteClickListener2(LocalBookShelfEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.deleteButton.setEnabled(false); // 防止重复点击弹出多个删除框
        owner.showDeleteDialog();
    }
}
