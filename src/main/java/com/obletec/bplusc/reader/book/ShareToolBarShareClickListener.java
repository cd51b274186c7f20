/*
 * Share button listener that forwards ShareAction.SHARE to ShareToolBar.performShareAction for its
 * toolbar without any condition.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

final class ShareToolBarShareClickListener implements View.OnClickListener {

	final ShareToolBar toolBar;
	
	ShareToolBarShareClickListener(final ShareToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onClick(View v) {
		ShareToolBar.performShareAction(toolBar, ShareAction.SHARE);
	}
}
