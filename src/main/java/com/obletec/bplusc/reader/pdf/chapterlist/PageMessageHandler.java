/*
 * Applies ChapterListPage's message codes on the handler's thread, pushing page.chapters into the
 * list block. Code 1 first swaps the block into chapterLayout, while codes 2 and 3 only refresh
 * data. A missing or empty list is first given one placeholder entry.
 */
package com.obletec.bplusc.reader.pdf.chapterlist;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obletec.bplusc.reader.catalog.model.ChapterItem;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

final class PageMessageHandler extends Handler {
	final ChapterListPage page;
	
	PageMessageHandler(ChapterListPage page) {
		this.page = page;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // chapter list
			// Removing all views first detaches the block from any earlier add, since adding a
			// view that already has a parent throws.
			page.chapterLayout.removeAllViews();
			page.chapterLayout.addView(page.chapterListBlock);
			page.chapterListTab.setVisibility(View.VISIBLE);
			if (page.chapters == null) {
				page.chapters = new ArrayList();
			}
			if (page.chapters.size() == 0) {
				page.chapters.add(new ChapterItem(page.context.getString(R.string.chapter_first_page)));
			}
			page.chapterListBlock.setChapters(page.chapters);
			break;
		case 2:
		case 3:
			if (page.chapters == null) {
				page.chapters = new ArrayList();
			}
			if (page.chapters.size() == 0) {
				page.chapters.add(new ChapterItem(page.context.getString(R.string.chapter_first_page)));
			}
			page.chapterListBlock.setChapters(page.chapters);
			break;
		}
	}
}
