/*
 * Scrolls the note EditText by hand from touch events, keeping the press point, release point and
 * scroll offset in fields on the owning NoteIssue. The down event records where the finger
 * started. The cancel event applies the move, clamped to the top and bottom of the text.
 */
package com.obletec.bplusc.reader.book;

import android.view.MotionEvent;
import android.view.View;

//笔记输入框强制滚动实现
final class NoteTextScrollTouchListener implements android.view.View.OnTouchListener
{
	final NoteIssue owner;

	NoteTextScrollTouchListener(NoteIssue NoteIssue)
	{
		owner = NoteIssue;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		if(owner.noteEditText != null)
		{
			int singleLineHeight = owner.noteEditText.getLineHeight();
			int lineCount = owner.noteEditText.getLineCount();
			int vh = owner.noteEditText.getHeight();
			// Content height is estimated as line count times line height, e.g. 20 lines of 40 px
			// give 800.
			int totalHeight = lineCount * singleLineHeight;
			
			switch (event.getAction())
		    {
		        case MotionEvent.ACTION_DOWN:
		        {
		        	owner.touchDownY = event.getY();
		        	break;
		        }
		        
		        case MotionEvent.ACTION_CANCEL:
		        {
		        	owner.touchY = event.getY();
		        	int scrollOffsetY = owner.noteEditText.getScrollY();
		        	owner.scrollOffsetY = scrollOffsetY;
		        	int moveYValue = (int) (owner.touchDownY - owner.touchY);
		        	
		        	//若内容高度超过可见区域
		        	if(totalHeight > vh - singleLineHeight)
		        	{
		        		//若此时向上滑动到顶部，直接滚动到最上方
		        		if(owner.noteEditText.getScrollY() < 0 || ((owner.touchY > owner.touchDownY) && (owner.noteEditText.getScrollY() < (owner.touchY - owner.touchDownY))))
		        		{
		        			owner.noteEditText.scrollTo(0, 0);
		        			break;
		        		}
		        		//当滑动超过整个页面时，直接定位到底部
		        		else if((owner.scrollOffsetY + vh) > totalHeight + singleLineHeight || ((owner.touchDownY > owner.touchY) && 
		        				(owner.noteEditText.getScrollY() + vh + moveYValue) > totalHeight))
		        		{
		        	    	owner.noteEditText.scrollTo(0, (totalHeight - vh + singleLineHeight));
		        			break;
		        		}
		        		else
		        		{
		        			// Example: with a 400 px view, down at y 300, cancel at y 200 and
		        			// scrollY 200, the move is 100. Since 200+400+100 = 700 is not above
		        			// 800, it scrolls by 100.
		        			owner.noteEditText.scrollBy(0, moveYValue);
		        			break;
		        		}
		        			
		        	}
		        	
		        	break;
		        }
		    }
		}
		
        // Returning false leaves the event to the EditText's own handling.
        return false;
	}
}
