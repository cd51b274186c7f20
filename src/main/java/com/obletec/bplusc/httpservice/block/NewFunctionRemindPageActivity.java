/*
 * Presents a ViewFlipper of feature pages that the user pages through by swiping, with the back
 * key disabled. A horizontal swipe longer than 10 px shows the previous or next page. A left swipe
 * or a tap on the third page finishes the activity. The result stays RESULT_CANCELED.
 */
package com.obletec.bplusc.httpservice.block;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ViewFlipper;

import com.obletec.bplusc.app.CMActivity;
import com.melderio.client.dsxs.R;

public class NewFunctionRemindPageActivity extends CMActivity{
	
	public static NewFunctionRemindPageActivity instance = null;
	
	private ViewFlipper flipper;
	private LayoutInflater inflater;
	
	private final int SCROLL_THRESHOLD = 10; //滑动阀值
	private int downX = 0;
	
	/**
	 * Returns true for every event with the back key code, so back never reaches default handling
	 * and cannot close this screen; other keys go to the superclass.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int action = event.getAction();
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		
		instance = this;
		inflater = (LayoutInflater)this.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
		flipper = (ViewFlipper) inflater.inflate(R.layout.new_function_remind_page, null);
		this.setContentView(flipper);
		this.setResult(RESULT_CANCELED);
		
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean b = false;
		switch(event.getAction()) {
		
			case MotionEvent.ACTION_DOWN:
				// Records where the press started; ACTION_UP compares against it to tell a swipe
				// from a tap.
				downX = (int)event.getX();
				break;
				
			case MotionEvent.ACTION_UP:
				//当滑动到第三页的入口处时，点击入口则退出该activity
				if ((event.getX() - downX) > SCROLL_THRESHOLD) //向右滑动
				{
					// On the first child there is nothing before it, so the method returns false
					// without passing the event to the superclass.
					if (!flipper.getCurrentView().equals(flipper.getChildAt(0)))
					{			
						flipper.setInAnimation(this, R.anim.in_anim_right_to_left);
						flipper.setOutAnimation(this, R.anim.out_anim_left_to_right);
						flipper.showPrevious();	
					}
					else
					{
						return b;
					}
				}
				else if ((downX - event.getX()) > SCROLL_THRESHOLD) //向左滑动
				{
					// A left swipe on the third child (index 2) finishes the activity instead of
					// advancing.
					if (flipper.getCurrentView().equals(flipper.getChildAt(2)))
					{
						this.finish();
						return b;
					}
					else
					{					
						flipper.setInAnimation(this, R.anim.in_anim_left_to_right);
						flipper.setOutAnimation(this, R.anim.out_anim_right_to_left);						
						flipper.showNext();	
					}
				}
				else
				{
					// Movement of 10 px or less either way counts as a tap. For example, down at
					// x=100 and up at x=106 moves 6 px. A tap finishes the activity on the third
					// child and does nothing on the others.
					if (flipper.getCurrentView().equals(flipper.getChildAt(2)))
					{
						this.finish();
					}
				}
				break;
		}
		
		if (!b) 
		{
			b = super.onTouchEvent(event);
		}
		
		return b;
	}
}
