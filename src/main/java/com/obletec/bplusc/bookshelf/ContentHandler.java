/*
 * Receives the catalog-key response requested by LoginHelper.requestNewspaperKeys and, for what
 * 29, hands the document to loadNewspaperUrls.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.xml.ResponseDocument;

final class ContentHandler extends Handler {
	final LoginHelper owner;
	
	ContentHandler(LoginHelper loginHelper) {
		owner = loginHelper;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages are dropped once release has cleared instance or while context is null.
		if (LoginHelper.context != null && LoginHelper.instance != null) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 29:
				owner.loadNewspaperUrls((ResponseDocument) msg.obj);
				break;
			}
		}
	}
}
