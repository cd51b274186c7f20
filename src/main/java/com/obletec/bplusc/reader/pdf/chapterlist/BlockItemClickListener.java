/*
 * Forwards a tapped list row as a chapter callback, fetching the item from the block's chapters
 * list at the tapped position.
 */
package com.obletec.bplusc.reader.pdf.chapterlist;

import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.reader.catalog.model.ChapterItem;

final class BlockItemClickListener implements AdapterView.OnItemClickListener {
	final LocalBookChapterListBlock block;

	BlockItemClickListener(LocalBookChapterListBlock block) {
		this.block = block;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChapterItem item = (ChapterItem) block.chapters.get(position);

		// With no listener set, taps are dropped.
		if (block.clickListener != null) {
			block.clickListener.onChapterClick(item);
		}
	}
}
