/*
 * Lists ten help topics, taken from string resources, in a skinned BlockListView and hands item
 * taps to HelpMainPageClickListener. A static instance reference keeps at most one such screen
 * alive. A newly created screen finishes the previous one, and onDestroy clears the reference only
 * if it still points to this screen.
 */
package com.obletec.bplusc.help;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.controls.BlockListView;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public class HelpMainPage extends CMActivity
{
	ArrayList helpItems;

	private ReadingBlockAdapter adapter;

	private BlockListView listView;

	//+	当前运行的HelpMainPage实例
	private static HelpMainPage instance;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back finishes the screen on key-down, and the event still continues to the default
		// dispatch below. Menu is consumed.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			}
		}

		if(event.getKeyCode() == KeyEvent.KEYCODE_MENU)
		{
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.out_anim_left_to_right,R.anim.out_anim_left_to_right);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ReaderPreferences.init(this);
		this.setContentView(R.layout.help_main);

		//+	如果已经启动了一个实例，直接关闭它
		if (instance != null && instance != this)
		{
			instance.finish();
			instance = null;
		}
		instance = this;

		// The order of the adds fixes each topic's list position, from 0 for help_software to 9
		// for help_private.
		helpItems = new ArrayList();

		helpItems.add(this.getString(R.string.help_software));
		helpItems.add(getString(R.string.help_opreate));
		helpItems.add(getString(R.string.help_set));
		helpItems.add(this.getString(R.string.help_personal));
		helpItems.add(this.getString(R.string.help_paid));
		helpItems.add(this.getString(R.string.help_payway));
		helpItems.add(this.getString(R.string.help_protocal));
		helpItems.add(this.getString(R.string.help_copright));
		helpItems.add(this.getString(R.string.help_complain));
		helpItems.add(this.getString(R.string.help_private));

		adapter = new ReadingBlockAdapter(this, helpItems);
		findViewById(R.id.secondary_title_bookshelf_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.help_main_page_body).setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));

		mTitleTextView.setText(R.string.title_help);
		mTitleTextView.setTextColor(SkinManager.getColor(R.color.white));

		mTitleButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));

		listView = (BlockListView)findViewById(R.id.list);
		listView.setAdapter(adapter);
		// A divider one pixel high, in the skin's cacheColorHint colour.
		listView.setDivider(new ColorDrawable(SkinManager.getColor(R.color.cacheColorHint)));
		listView.setDividerHeight(1);

		listView.setOnItemClickListener(new HelpMainPageClickListener(this));
	}

    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onDestroy() {
    	// The check keeps a screen that was already replaced from clearing the reference that now
    	// belongs to its successor.
    	if (instance == this)
    	{
    		instance = null;
    	}
    	super.onDestroy();
    }
    
	public void onStart()
    {
        super.onStart();
        overridePendingTransition(R.anim.in_anim_left_to_right,R.anim.in_anim_left_to_right);
    }
}
