/*
 * Callback for a tapped chapter, bookmark or placeholder row in the chapter list.
 */
package com.obletec.bplusc.reader.pdf.chapterlist;

import com.obletec.bplusc.reader.catalog.model.ChapterItem;

public interface ChapterClickListener {
	void onChapterClick(ChapterItem item);
}
