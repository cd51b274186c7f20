/*
 * Click handler for one row of the chapter list. It reads the DownloadItem at its stored position
 * from the adapter's shared list, copies that item's name and code into the owning block's
 * chapterId and chapterName, then calls the block's applyTheme.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.presenter.chapter.DownloadItem;

/**
 * This class is item click response class of chapter list
 */
final class ChapterItemClickListener2 implements View.OnClickListener {
	private final int position;
	
	final ChapterListAdapter2 adapter;

	ChapterItemClickListener2(final ChapterListAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The item is looked up at click time, so the stored position must still be valid for the
		// current list.
		adapter.block.chapterId = ((DownloadItem) adapter.items
				.get(position)).getName();
		adapter.block.chapterName = ((DownloadItem) adapter.items
				.get(position)).getCode();
		adapter.block.applyTheme();
	}
}
