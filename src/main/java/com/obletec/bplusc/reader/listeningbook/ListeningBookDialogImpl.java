/*
 * Share dialog for the listening screen that passes its arguments unchanged to ShareDialog. On
 * dismiss it first clears the toolbar's share-selected state, so the toolbar stays in step however
 * the dialog closes.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;

import com.obletec.bplusc.reader.book.ShareDialog;

final class ListeningBookDialogImpl extends ShareDialog {
    final ListeningBookActivity	activity;

    public ListeningBookDialogImpl(ListeningBookActivity listeningBookActivity, Context context, String priceNominal, String id, String from, String priceActual, String channelId, String listener,
            String shareTagId) {
        super(context, priceNominal, id, from, priceActual, channelId, listener, shareTagId);
        this.activity = listeningBookActivity;
    }

	@Override
	public final void dismiss() {
		this.activity.toolBar.setShareSelected(false);
		super.dismiss();
	}

}
