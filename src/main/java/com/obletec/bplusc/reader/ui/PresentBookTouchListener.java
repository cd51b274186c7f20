/*
 * Corrects the reader's content scroll when a drag ends, either snapping to the top or clamping to
 * the bottom, but only when the text is taller than the view minus one line. Down records the
 * start Y on the book; up or cancel records the end Y and scroll position, then applies one
 * correction. Returning false lets the view's own touch handling run as well.
 */
package com.obletec.bplusc.reader.ui;

import android.view.MotionEvent;
import android.view.View;

final class PresentBookTouchListener implements 
	android.view.View.OnTouchListener{

	final PresentBook book;
	PresentBookTouchListener(PresentBook param) {
		this.book = param;
	};
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        int lineHeight = book.contentView.getLineHeight();
        int tvH = book.contentView.getLineCount() * lineHeight;
        int vH = book.contentView.getHeight();
        
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				book.touchDownY = event.getY();// 按下时的纵坐标
				break;
			
			// Scroll correction happens when the gesture ends, by up or cancel; down just records
			// the start Y.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				book.touchUpY = event.getY();// 结束时的纵坐标
				book.lastScrollY = book.contentView.getScrollY();// 当前所滑到的Y坐标
				int dragDistance = (int) (book.touchDownY - book.touchUpY);
				if (tvH > (vH - lineHeight)) 
				{
					if(book.contentView.getScrollY() < 0)
					{
						book.contentView.scrollTo(0, 0);
					}
					else if(book.touchUpY > book.touchDownY && book.contentView.getScrollY() < book.touchUpY - book.touchDownY)
					{
						book.contentView.scrollTo(0, 0);
					}
					else if(book.lastScrollY + vH > tvH + lineHeight)
					{
						// With 40 px lines, 50 lines and an 800 px view, the text is 2000 px tall
						// and the bottom limit is 2000 - 800 + 40 = 1240.
						book.contentView.scrollTo(0, tvH - vH + lineHeight);
					}
					else
					{
						if(book.touchDownY > book.touchUpY && book.contentView.getScrollY() + vH + dragDistance > tvH)
						{
							book.contentView.scrollTo(0, tvH - vH + lineHeight);
						}
						else
						{
							book.contentView.scrollBy(0, dragDistance);
						}
					}
				}
				
				break;
			default:
				break;
		}
		return false;
	}

}
