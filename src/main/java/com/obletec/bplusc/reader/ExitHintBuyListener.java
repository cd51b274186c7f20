/*
 * Handles the buy button of the exit-hint dialog: it closes the dialog, then starts BuyMonthticket
 * for a result, passing the hint's contentId, ticketCode and priceDesc as extras.
 */
package com.obletec.bplusc.reader;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ExitHintBuyListener implements View.OnClickListener
{
    final ReaderExitHint owner;

    private final CustomAlertDialog dialog;

    ExitHintBuyListener(ReaderExitHint hint, CustomAlertDialog dialog)
    {
        this.owner = hint;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();

        Intent intent = new Intent(owner.context, BuyMonthticket.class);
        intent.putExtra("CONTENT_ID_TAG", owner.contentId);
        intent.putExtra("TICKETCODE", owner.ticketCode);
        intent.putExtra("PRICEDESC", owner.priceDesc);

        // The result returns to ReaderExitHint's onActivityResult with request code 527.
        owner.startActivityForResult(intent, 527);
    }
}
