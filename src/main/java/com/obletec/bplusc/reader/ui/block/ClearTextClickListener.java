/*
 * Empties the keyword field on click; the text watcher on that field then hides the clear button.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final SearchBlockView parent;
	
	ClearTextClickListener(SearchBlockView searchBlockView) {
		parent = searchBlockView;
	}

	@Override
	public final void onClick(View v) {
		parent.keyWordEdit.setText("");
		
	}

}
