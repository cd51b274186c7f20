/*
 * Gives the share entries press feedback: the skin's press colour on ACTION_DOWN, and black on
 * ACTION_UP or ACTION_CANCEL. Other actions, such as ACTION_MOVE, leave the background unchanged.
 */
package com.obletec.bplusc.reader.book;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class ShareTouchListener implements View.OnTouchListener {
	
	final ShareDialog owner;
	
	ShareTouchListener(final ShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundColor(SkinManager.getColor(R.color.share_list_dialog_button_background_press));
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundColor(Color.BLACK);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundColor(Color.BLACK);
				break;
		}
		
		// Returning false leaves the event unconsumed, so the view's own click handling still sees
		// ACTION_UP and the entry's click listener can fire.
		return false;
	}
}
