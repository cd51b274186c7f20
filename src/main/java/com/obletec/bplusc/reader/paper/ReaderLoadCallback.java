/*
 * Receives loaded chapter content for the reader. Empty or null content is dropped. In batch mode
 * items are queued and flushed together. Otherwise each item is loaded straight away with the
 * asset folder as its base URL.
 */
package com.obletec.bplusc.reader.paper;

import com.obletec.bplusc.download.model.ChapterItem;

final class ReaderLoadCallback implements ItemLoadCallback {
	
	final MnPaperReader reader;

	ReaderLoadCallback(MnPaperReader reader) {
		this.reader = reader;
	}

	@Override
	public final void onItemLoaded(ChapterItem item, String content) {
		// The loading indicator is hidden before the content check, so it also goes away when a
		// load returns nothing.
		this.reader.hideLoading();
		if ((null == content) || ("".equals(content))){
			return ;
		}		
		if (this.reader.isBatchLoading) {
			this.reader.pendingItems.add(item);
			// The queue is flushed only when the loaded item's id matches the item before
			// currentIndex; items arriving earlier just wait in pendingItems.
			if (this.reader.items.get(this.reader.currentIndex - 1).id.equals(item.id)) {
				MnPaperReader.loadPendingItems(this.reader, this.reader.pendingItems, "file:///android_asset/");
			}
		} else {
			MnPaperReader.loadItem(this.reader, item, content, "file:///android_asset/");			
		}
	}
}
