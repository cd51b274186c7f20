/*
 * Order dialog click handler: it dismisses the dialog, broadcasts the chapter's order number under
 * BROADCAST_ORDER_NUM when chapterInfo exists, and exits the reader in every case.
 */
package com.obletec.bplusc.reader.comic;

import android.content.Intent;
import android.view.View;

final class ComicShareOrderListener implements View.OnClickListener {
	final ComicReader reader;

	ComicShareOrderListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		reader.orderDialog.dismiss();
		if (reader.chapterInfo != null) {
			Intent intent = new Intent("BROADCAST_ORDER_NUM");
			intent.putExtra("ORDER_NUM", reader.chapterInfo.orderNum);
			reader.sendBroadcast(intent);
		}
		reader.exitReader();
	}
}
