/*
 * Dismisses the reader's popup menu when a touch lands outside it, returning false so the touch is
 * never consumed.
 */
package com.obletec.bplusc.reader.paper;

import android.view.MotionEvent;
import android.view.View;

/**
 * 阅读界面触摸事件处理
 */
final class ReaderTouchListener implements View.OnTouchListener {
	final MnPaperReader reader;
	
	ReaderTouchListener(MnPaperReader reader) {
		this.reader = reader;
	}

	/**
	 * 触摸事件处理
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			// 触摸事件在菜单范围外，关闭弹出菜单
			this.reader.popupMenu.dismiss();
		}
		return false;
	}
}
