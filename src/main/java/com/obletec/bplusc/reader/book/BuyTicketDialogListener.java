/*
 * Opens the month-ticket purchase screen when the buy dialog is confirmed, handing over the
 * reader's content id, ticket code and price description; confirm and cancel both close the
 * dialog.
 */
package com.obletec.bplusc.reader.book;

import android.content.Intent;

import com.obletec.bplusc.reader.BuyMonthticket;
import com.obletec.bplusc.reader.BuyTicketCallback;
import com.obletec.bplusc.reader.BuyTicketDialog;

final class BuyTicketDialogListener implements BuyTicketCallback{
    private final BuyTicketDialog dialog;
    final BookReader reader;
    
    BuyTicketDialogListener(BookReader bookReader, BuyTicketDialog dialog) {
        reader = bookReader;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent(reader, BuyMonthticket.class);
        intent.putExtra("CONTENT_ID_TAG", reader.contentId);
        intent.putExtra("TICKETCODE", reader.ticketCode);
        intent.putExtra("PRICEDESC", reader.priceDesc);
        // The launch uses request code 527, so the result comes back to the reader activity; the
        // dialog is dismissed only after the launch has been issued.
        reader.startActivityForResult(intent, 527);

        dialog.dismiss();
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
}
