/*
 * Gesture callbacks for the reading page. A long press enters share mode and records the touch
 * point. A single tap either toggles the tools bar or, while pageFlipping is set, leaves share
 * mode. Fling and scroll return false, leaving those gestures to other handlers.
 */
package com.obletec.bplusc.reader.book;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.melderio.client.dsxs.R;
import com.neusoft.reader.ui.pageflip.PageLayout;

final class ReaderGestureListener implements GestureDetector.OnGestureListener {
  final BookReader reader;

  ReaderGestureListener(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final boolean onDown(MotionEvent motionEvent) {
    // Returning true claims the down event, so the detector goes on to report the long press or
    // tap that follows.
    return true;
  }

  @Override
  public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public final void onLongPress(MotionEvent motionEvent) {
	  // Sharing starts only when no flip is running, a page layout exists, PageLayout is idle and
	  // touchable, the tools bar is absent or visible, and the page is neither collected nor
	  // locked.
	  if (!reader.pageFlipping && (reader.pageLayout != null)
			  && PageLayout.isIdle() && (reader.toolsBar == null
			  		|| reader.toolsBar.isToolsBarVisible() 
			  		|| reader.toolsBar.getToolsBarBounds().contains((int) motionEvent.getX(),(int) motionEvent.getY()))
			  && PageLayout.isTouchEnabled() && (reader.toolsBar == null || reader.toolsBar.isToolsBarVisible())
	  		  && !reader.bookmarkState.isCollected() && !reader.readerState.isLocked()) {
		  BookReader.prepareShare(reader);
		  BookReader.startShare(reader);
		  // The touch coordinates are stored after prepareShare and startShare have run.
		  reader.shareX = motionEvent.getX();
		  reader.shareY = motionEvent.getY();
		  Toast.makeText(reader, R.string.bookreader_share_guide, Toast.LENGTH_SHORT).show();
	  }
  }

  @Override
  public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public final void onShowPress(MotionEvent motionEvent) {
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent motionEvent) {
    // A tap toggles the tools bar only inside clickArea, and only while the bar is visible, touch
    // is enabled, the page is unlocked, a chapter is loaded and no flip is running.
    if (PageLayout.isTouchEnabled() && reader.toolsBar.isToolsBarVisible() && !reader.readerState.isLocked()
         && (reader.currentChapter != null)
         && !reader.pageFlipping && (reader.clickArea != null)
         && reader.clickArea.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
      reader.toolsBar.toggleToolsBar();
      return true;
    }
    // When pageFlipping is set and fontHelper does not consume the tap, share mode is exited and
    // the tap is reported as handled.
    if (reader.pageFlipping && !reader.fontHelper.handleTouch(motionEvent)) {
      reader.exitShareMode();
      return true;
    }
    return false;
  }
}
