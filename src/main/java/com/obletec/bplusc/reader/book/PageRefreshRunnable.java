/*
 * Posted after a page flip. While the layout still reports a flip, it shows the current-page
 * buffer and refreshes the reader, but only if that buffer belongs to a different page than the
 * reader's current one.
 */
package com.obletec.bplusc.reader.book;

import com.neusoft.reader.ui.pageflip.PageBuffer;
import com.neusoft.reader.ui.pageflip.PageTarget;

/**
 * @ClassName: PageRefreshRunnable
 * @Description: // 翻页结束后刷新当前页
 */

final class PageRefreshRunnable implements Runnable {
	
	PageRefreshRunnable(ReaderPageFlipListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		// Does nothing when the reader has no current page or no buffers.
		if (owner.reader.currentPage == null || owner.reader.pageBuffers == null) {
			return;
		}
		if (owner.reader.pageLayout.isFlipping()) {
			final PageBuffer pageBuffer = owner.reader.pageBuffers.getBuffer(PageTarget.CUR_PAGE);
			if (null != pageBuffer && owner.reader.currentPage != pageBuffer.getOwner()) {
				owner.reader.pageTurner.showPage(pageBuffer, false);
				owner.reader.refreshCurrentPage();
			}
		}
	}
	final ReaderPageFlipListener owner;
}
