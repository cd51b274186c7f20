/*
 * On cancel, ends the rank page's loading as failed, cancels its request, and finishes the shared
 * activity unless the page is embedded.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.view.CancelListener;

final class CancelCallback implements CancelListener {
	final RankOtherPage page;

	CancelCallback(RankOtherPage activity){
		page = activity;
	}
	@Override
	public final void cancel() {
		page.onLoadFinished(false);
		page.cancelRequest();
		if (!page.embedded) {
			RankOtherPage.activity.finish();
		}
	}
}
