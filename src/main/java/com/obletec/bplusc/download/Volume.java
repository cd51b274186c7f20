package com.obletec.bplusc.download;

import com.obletec.bplusc.download.model.ChapterItem;
import com.obletec.bplusc.download.model.ContentBlock;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 书籍的一卷：卷内的章节和内容块
 */
final class Volume {

	final ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
	final ArrayList<ContentBlock> blocks = new ArrayList<ContentBlock>();
	private boolean prepared;

	/**
	 * Sorts the chapters by order once and links neighbours inside the volume where a chapter
	 * names no previous or next chapter itself.
	 */
	final synchronized void prepareChapters() {
		if (prepared) {
			return;
		}
		Collections.sort(chapters);
		for (int i = 0; i < chapters.size(); i++) {
			ChapterItem item = chapters.get(i);
			if (item.prevId == null && i > 0) {
				item.prevId = chapters.get(i - 1).id;
			}
			if (item.nextId == null && i < chapters.size() - 1) {
				item.nextId = chapters.get(i + 1).id;
			}
		}
		prepared = true;
	}
}
