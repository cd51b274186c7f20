package com.obletec.bplusc.reader.paper;

import com.obletec.bplusc.download.model.ChapterItem;

/**
 * Told when the content of one newspaper item has been read.
 */
public interface ItemLoadCallback
{
	void onItemLoaded(ChapterItem item, String content);
}
