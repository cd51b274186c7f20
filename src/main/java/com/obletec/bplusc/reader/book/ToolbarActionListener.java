/*
 * Turns reading-toolbar events into BookReader navigation, setting currentAction before acting. A
 * seek-bar change reloads an image page in place; otherwise it jumps to the percentage. The
 * previous and next buttons move by chapter, except that next moves one page on an image page.
 * Reset returns to the position saved before seeking.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.text.ImagePage;
import com.obletec.bplusc.reader.widget.IndicatorListener;

/**
 * @ClassName: ToolbarActionListener
 * @Description:  阅读工具条事件监听器
 */
final class ToolbarActionListener implements IndicatorListener {
	
	ToolbarActionListener(BookReader reader) {
		bookReader = reader;
	}
	
	@Override
	public final void onIndicatorChange(int type, int param) {
		if (bookReader.currentPage != null && bookReader.currentPage instanceof ImagePage) {
			bookReader.pageLoader.loadPage(bookReader.currentPage, false);
		} else {
			// The start index is saved only when lastAction is not already SEEKBAR, so a run of
			// drags keeps the position from before the first one.
			if (ReaderAction.SEEKBAR != bookReader.lastAction && bookReader.currentPage != null) {
				bookReader.savedSeekProgress = bookReader.currentPage.getStartIndex();
			}
			bookReader.currentAction = ReaderAction.SEEKBAR;
			bookReader.seekToProgress(param);
		}
	}
	@Override
	public final void onToolbarAction(ReaderAction action) {
		bookReader.currentAction = action;
		switch (action) {
		case PREBUTTON:{
			bookReader.startTrackOKEvent("rb_process", "rbp_prevChapter", bookReader.bookId);
			bookReader.prepareReturnView();
			bookReader.updateProgressBar();
			bookReader.clearPageCache();
			bookReader.goToPreviousChapter();
			break;
		}
		case NEXTBUTTON:{
			bookReader.startTrackOKEvent("rb_process", "rbp_nextChapter", bookReader.bookId);
			if (bookReader.currentPage != null && bookReader.currentPage instanceof ImagePage) {
				bookReader.goToNextPage();
			} else {
				bookReader.goToNextChapter();
			}
			break;
		}
		case RESETBUTTON:{
			bookReader.startTrackOKEvent("rb_process", "rbp_resetButton", bookReader.bookId);
			// Reset has an effect only when the last action was a seek.
			if (ReaderAction.SEEKBAR == bookReader.lastAction) {
				bookReader.resetSeekProgress(bookReader.savedSeekProgress);
			}
			break;
		}
		default:{
			break;
		}
		}
	}
	final BookReader bookReader;
}
