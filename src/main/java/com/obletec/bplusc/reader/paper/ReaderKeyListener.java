/*
 * Lets the popup menu be closed from the keyboard: releasing the menu key, or any back-key event,
 * dismisses it and reports the key as consumed.
 */
package com.obletec.bplusc.reader.paper;

import android.view.KeyEvent;
import android.view.View;

final class ReaderKeyListener implements View.OnKeyListener {
	final MnPaperReader reader;

	ReaderKeyListener(MnPaperReader reader) {
		this.reader = reader;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (((event.getAction() == KeyEvent.ACTION_UP) && 
				(keyCode == KeyEvent.KEYCODE_MENU))
			|| (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			// 菜单键抬起或返回键时关闭弹出菜单
			this.reader.popupMenu.dismiss();
			return true;
		}
		return false;
	}
}
