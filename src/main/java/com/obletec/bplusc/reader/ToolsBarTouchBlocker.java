/*
 * Returns true for every touch, so the view it is attached to consumes all touches and passes none
 * on.
 */
package com.obletec.bplusc.reader;

import android.view.MotionEvent;
import android.view.View;

/**
 * TouchListener：阻塞用户操作，拦截事件
 * 
 */
final class ToolsBarTouchBlocker implements View.OnTouchListener {
	final ToolsBar owner;

	ToolsBarTouchBlocker(ToolsBar owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
