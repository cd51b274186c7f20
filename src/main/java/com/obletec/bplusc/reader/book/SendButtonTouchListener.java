/*
 * Touch handler for the send button that shows a pressed background while the finger is down and
 * sends the note on release.
 */
package com.obletec.bplusc.reader.book;

import android.view.MotionEvent;
import android.view.View;

import com.melderio.client.dsxs.R;

final class SendButtonTouchListener implements android.view.View.OnTouchListener
{
	final NoteIssue owner;

	SendButtonTouchListener(NoteIssue NoteIssue)
	{
		owner = NoteIssue;
	}

	public final boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
	    {
	        case MotionEvent.ACTION_DOWN:
	        	owner.sendButton.setBackgroundResource(R.drawable.shoppingcart_remove_button_press);
	        	break;
	        
	        case MotionEvent.ACTION_UP:
	        	owner.sendButton.setBackgroundResource(R.drawable.shoppingcart_remove_button);
	        	NoteIssue.sendNote(owner);
	        	break;
	    }
        // Returning true consumes every event, so the view's own click handling never sees them.
        return true;
	}
}
