/*
 * Feeds the page-flip widget by driving the BookReader. requestPage moves the reader one page;
 * getPageBitmap moves it and renders the target buffer; release ends the gesture. State is shared
 * on the reader: getPageBitmap records flipDirection, which release reads later. reset sets
 * flipPending when flipState is non-zero, and that flag makes release move the reader back the
 * opposite way. Before moving, any pageView overlay is removed, dismissed and recycled.
 */
package com.obletec.bplusc.reader.book;

import android.graphics.Bitmap;
import com.obletec.bplusc.login.LoginModel;
import com.neusoft.reader.ui.pageflip.PageBuffer;
import com.neusoft.reader.ui.pageflip.PageProvider;
import com.neusoft.reader.ui.pageflip.PageTarget;

/**
 * @ClassName: ReaderPageFlipListener
 * @Description: //翻页监听器
 */
final class ReaderPageFlipListener implements PageProvider {
	
	ReaderPageFlipListener(BookReader reader) {
		this.reader = reader;
	}
	
	@Override
	public final void reset() {
		if (reader.flipState != 0) {
			reader.flipPending = true;
		}
	}
	
	@Override
	public final void requestPage(int direction) {
		if (reader.ignoreFlip) {
			return;
		}
		if (null != reader.pageView) {
			reader.pageContainer.removeView(reader.pageView);
			reader.pageView.dismiss();
			reader.pageView.recycle();
			reader.clearPageView();
		}
		switch (direction) {
		case 1:
			reader.goToPreviousPage();
			break;
		case 2:
			reader.goToNextPage();
			break;
		default:
			break;
		}
	}
	
	@Override
	public final Bitmap getPageBitmap(int direction) {
		Bitmap bitmap = null;
		if (reader.ignoreFlip) {
			return bitmap;
		}
		if (null != reader.pageView) {
			reader.pageContainer.removeView(reader.pageView);
			reader.pageView.dismiss();
			reader.pageView.recycle();
			reader.clearPageView();
		}
		reader.flipDirection = direction;
		reader.pageFlipSkipped = false;
		reader.flipInProgress = true;
		final PageBuffer nextPageBuffer = reader.pageBuffers.getBuffer(PageTarget.NEXT_PAGE);
		final PageBuffer pageBuffer;
		switch (direction) {
		// Direction 0 shows the current buffer without moving and returns its bitmap at once.
		// Direction 1 goes back and 2 goes forward, and both render from the next-page buffer.
		case 0: {
			pageBuffer = reader.pageBuffers.getBuffer(PageTarget.CUR_PAGE);
			reader.pageTurner.showPage(pageBuffer, false);
			reader.flipInProgress = false;
			return pageBuffer.getBitmap();
		}
		case 1: {
			pageBuffer = reader.pageBuffers.getBuffer(PageTarget.NEXT_PAGE);
			reader.goToPreviousPage();
			break;
		}
		case 2: {
			pageBuffer = reader.pageBuffers.getBuffer(PageTarget.NEXT_PAGE);
			reader.goToNextPage();
			break;
		}
		default:
			pageBuffer = nextPageBuffer;
			break;
		}
		// A bitmap is built only when the move set no skip flag and flipState is non-zero.
		// Otherwise null is returned and the flip is marked as no longer in progress.
		if (!reader.pageFlipSkipped && (reader.flipState != 0 
				|| 0 == direction)) {
			bitmap = reader.buildPageBitmap(pageBuffer);
		} else {
			bitmap = null;
			reader.flipInProgress = false;
		}
		return bitmap;
	}
	
	@Override
	public final void release() {
		if (reader.ignoreFlip) {
			return;
		}
		if (reader.pageLayout != null) {
			reader.pageLayout.lockTouch(true);
		}
		if (reader.pageTurner != null) {
			reader.pageTurner.cancel();
		}
		// A pending reset reverses the recorded move: a backward flip (1) is undone with
		// goToNextPage, a forward one (2) with goToPreviousPage. Any other direction leaves the
		// page as it is.
		if (reader.flipPending) {
			switch (reader.flipDirection) {
			case 1:
				reader.goToNextPage();
				break;
			case 2:
				reader.goToPreviousPage();
				break;
			default:
				break;
			}
			reader.flipPending = false;
		} else {
			reader.pageContainer.post(new PageRefreshRunnable(this));
		}
		reader.pageLayout.unlock();
		if (LoginModel.getInstance(reader.context).isLoggedIn()) {
			reader.bookmarkView.refresh(true);
		}
	}
	
	final BookReader reader;
}
