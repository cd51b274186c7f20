/*
 * Retry handler: a view tagged 0 clears the page's cached data and then requests it again; other
 * tags do nothing.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final RankOtherPage page;

	RetryClickListener(RankOtherPage activity){
		page = activity;
	}
	@Override
	public final void onClick(View v) {
		// The tag must be set and parse as an int, or the parse throws.
		switch (Integer.parseInt(v.getTag().toString())) { 
		case 0:
			// 重试时首先要删除数据
			page.dataCache.clear();
			// 重试
			page.requestData();
			break;
		default:
			break;
		}
	}
}
