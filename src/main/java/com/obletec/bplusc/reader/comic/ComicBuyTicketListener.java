/*
 * Confirm and cancel callbacks for a ticket-purchase dialog; both dismiss that dialog, and confirm
 * first launches BuyMonthticket for a result with the reader's content id, ticket code and price
 * text.
 */
package com.obletec.bplusc.reader.comic;

import android.content.Intent;

import com.obletec.bplusc.reader.BuyMonthticket;
import com.obletec.bplusc.reader.BuyTicketCallback;
import com.obletec.bplusc.reader.BuyTicketDialog;

final class ComicBuyTicketListener implements BuyTicketCallback {
	final ComicReader reader;
	private final BuyTicketDialog dialog;

	ComicBuyTicketListener(ComicReader reader, BuyTicketDialog dialog) {
		this.reader = reader;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(reader, BuyMonthticket.class);
		intent.putExtra("CONTENT_ID_TAG", reader.contentId);
		intent.putExtra("TICKETCODE", reader.ticketCode);
		intent.putExtra("PRICEDESC", reader.priceDesc);
		// The result comes back to the reader's onActivityResult tagged with request code 527.
		reader.startActivityForResult(intent, 527);
		dialog.dismiss();
	}

	@Override
	public void onCancel() {
		dialog.dismiss();
	}
}
