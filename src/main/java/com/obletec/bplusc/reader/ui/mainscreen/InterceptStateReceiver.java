/*
 * Receives broadcasts and sets the owning MainScreenSlider's touchEnabled flag. The abandon action
 * clears it and the recover action sets it. Action names are compared ignoring case, and any other
 * action leaves the flag as it was.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收放弃或恢复触屏拦截的广播
 */
final class InterceptStateReceiver extends BroadcastReceiver {

	InterceptStateReceiver(MainScreenSlider owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent)
	{
	      String action = intent.getAction();
	      if (action.equalsIgnoreCase("MAIN_SCREEN_ABANDON_INTERCEPT_ACTION_com.melderio.client.dsxs"))
	      {
	    	  // 丧失对触屏输入时间的拦截
	    	  owner.touchEnabled = false;
	      }
	      else if(action.equalsIgnoreCase("MAIN_SCREEN_RECOVER_INTERCEPT_ACTION_com.melderio.client.dsxs"))
	      {
	    	  // 恢复对触屏输入时间的拦截
	    	  owner.touchEnabled = true;
	      }
	}

	final MainScreenSlider	owner;
}
