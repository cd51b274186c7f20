/*
 * Closes the rank page on click through its finish method, with no embedded check, unlike the
 * cancel path.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final RankOtherPage page;

	CloseClickListener(RankOtherPage activity){
		page = activity;
	}
	@Override
	public final void onClick(View v) {
		page.finish();
	}

}
