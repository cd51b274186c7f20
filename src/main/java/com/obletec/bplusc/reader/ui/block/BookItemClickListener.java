/*
 * Plays the tapped chapter: a row click copies that item's name and code into the owning block,
 * then calls the block's applyTheme, which hands them to the player.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.presenter.chapter.DownloadItem;

final class BookItemClickListener implements AdapterView.OnItemClickListener {
	BookItemClickListener(final BookListBlock owner) {
		this.owner = owner;
	}

	@Override
    public final void onItemClick(final AdapterView parent, final View view, final int position,
            final long id) {
        // The row id is used as the index into items.
        owner.chapterId = ((DownloadItem) owner.items.get((int) id)).getName();
        owner.chapterName = ((DownloadItem) owner.items.get((int) id)).getCode();

        owner.applyTheme();
    }

	final BookListBlock owner;
}
