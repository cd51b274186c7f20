/*
 * Walks the document's outline from getFirstAction along getNextSiblingAction until a handle of 0,
 * making one ChapterItem per entry with its page index. It then caches the list on the page and
 * shows it.
 */
package com.obletec.bplusc.reader.pdf.chapterlist;

import com.obletec.bplusc.reader.catalog.model.ChapterItem;
import com.zaltero.exception.memoryException;

import java.util.ArrayList;

final class ChapterLoader implements Runnable {
	final ChapterListPage page;

	ChapterLoader(ChapterListPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		ArrayList chapters = new ArrayList();

		int it = this.page.document.getFirstAction();
		for (;;) {
			if (it == 0) {
				break;
			}
			int actionPageIndex = this.page.document.getActionPage(it);
			String actionTitle = null;
			try {
				actionTitle = com.zaltero.a.PdfDocument.getActionTitle(it);
			} catch (memoryException e) {
				e.printStackTrace();
			}
			ChapterItem ci = new ChapterItem(actionTitle, actionPageIndex, 0L);
			chapters.add(ci);

			it = this.page.document.getNextSiblingAction(it);
		}

		page.allChapters = chapters;
		page.showChapters();
	}
}
