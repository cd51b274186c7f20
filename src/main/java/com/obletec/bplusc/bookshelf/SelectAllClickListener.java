/*
 * Select-all button: marks every entry from index 1 to itemCount-1 selected, sets the all state,
 * redraws the shelf and recounts.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.database.model.DownloadEntry;

final class SelectAllClickListener implements View.OnClickListener {
    final LocalBookShelfEditor owner;

    SelectAllClickListener(LocalBookShelfEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // 第0项为标题，从第1项开始全部选中
        for (int i = 1; i < owner.itemCount; ++i) {
            DownloadEntry entry = ((DownloadEntry) this.owner.items.get(i));
            entry.selected = true;
        }
        // 1 is the value of the editor's stateAll.
        owner.updateButtonStates(1);
        owner.localBookShelf.refreshView();
        owner.updateSelectionState();
    }
}
