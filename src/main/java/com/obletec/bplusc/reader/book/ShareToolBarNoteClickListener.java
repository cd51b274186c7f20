/*
 * Note button listener that forwards ShareAction.NOTE to ShareToolBar.performShareAction only
 * while the toolbar's noteEnabled is true; otherwise the click does nothing.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

final class ShareToolBarNoteClickListener implements View.OnClickListener {

	final ShareToolBar toolBar;
	
	ShareToolBarNoteClickListener(final ShareToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onClick(View v) {
		if(toolBar.noteEnabled) {
			ShareToolBar.performShareAction(toolBar, ShareAction.NOTE);
		}
	}

}
