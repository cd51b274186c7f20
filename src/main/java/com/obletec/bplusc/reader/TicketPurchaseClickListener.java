/*
 * Click handler for a ticket purchase dialog. It dismisses the dialog, then starts BuyMonthticket
 * for a result with request code 527, passing the chapter list's content ID, ticket code and price
 * description as extras.
 */
package com.obletec.bplusc.reader;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class TicketPurchaseClickListener implements View.OnClickListener {
    final BookChapterList chapterList;
    private final CustomAlertDialog dialog;

    TicketPurchaseClickListener(BookChapterList list, CustomAlertDialog alertDialog) {
        this.chapterList = list;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        // The Intent is built from the static BookChapterList.appContext, while the result is
        // still delivered to the chapter list through startActivityForResult.
        Intent intent = new Intent(BookChapterList.appContext, BuyMonthticket.class);
        intent.putExtra("CONTENT_ID_TAG", this.chapterList.contentId);
        intent.putExtra("TICKETCODE", this.chapterList.ticketCode);
        intent.putExtra("PRICEDESC", this.chapterList.priceDesc);
        this.chapterList.startActivityForResult(intent, 527);
    }
}
