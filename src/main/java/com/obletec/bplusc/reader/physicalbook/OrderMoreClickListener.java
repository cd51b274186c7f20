/*
 * Handles menu clicks on the OrderMore page by the clicked view's tag: tag 0 dismisses the menu
 * popup, calls initWifiBtnClick and requests the order list again.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class OrderMoreClickListener implements View.OnClickListener {

	/** 点击控件的tag值 */
	private static final int TAG_BACK = 0;
	final OrderMore page;
	OrderMoreClickListener(final OrderMore page){
		this.page = page;
	}
	@Override
	public final void onClick(View v) {
		// Every clickable view must carry a tag that parses as an integer; values other than 0
		// fall to default and do nothing.
		switch (Integer.parseInt(v.getTag().toString())) {
		case TAG_BACK:
			page.menuPopup.dismiss();
			if(null != page.menuPopup){
				page.initWifiBtnClick();
			}
			
			page.requestOrderList();
			break;
			
		default:
			break;
		}
	}

}
