/*
 * Click handler keyed by each view's numeric tag; tag 0 is a retry that drops the network error
 * view, clears its reference, then reloads the content.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

final class PhysicalBookButtonListener implements View.OnClickListener {
	final PhysicalBookAbstract book;

	PhysicalBookButtonListener(PhysicalBookAbstract physicalBook) {
		book = physicalBook;
	}

	public final void onClick(View view) {
		// Every clicked view must carry a tag that parses as an integer; tags other than 0 do
		// nothing.
		switch (Integer.parseInt(view.getTag().toString())) {
		case 0: {
			if (book.networkErrorView != null) {
				book.networkErrorView.hide();
				book.networkErrorView = null;
			}
			book.loadContent();
		}
		break;
		}
	}
}
