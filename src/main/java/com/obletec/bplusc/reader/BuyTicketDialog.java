package com.obletec.bplusc.reader;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

/**
 * Offers a month ticket: the price text and the ok and cancel buttons. The choice goes to the
 * BuyTicketCallback set with setListener; the callback dismisses the dialog.
 */
public class BuyTicketDialog extends Dialog {

    BuyTicketCallback listener;

    private final TextView messageText;

    public BuyTicketDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        messageText = new TextView(context);
        root.addView(messageText);

        View.OnClickListener clickListener = new MonthTicketClickListener(this);
        LinearLayout buttons = new LinearLayout(context);
        Button ok = new Button(context);
        ok.setId(R.id.monthticket_ok);
        ok.setText(R.string.button_confirm);
        ok.setOnClickListener(clickListener);
        buttons.addView(ok);
        Button cancel = new Button(context);
        cancel.setId(R.id.monthticket_cancel);
        cancel.setText(R.string.button_cancel);
        cancel.setOnClickListener(clickListener);
        buttons.addView(cancel);
        root.addView(buttons);
        setContentView(root);
    }

    public final void setListener(BuyTicketCallback callback) {
        listener = callback;
    }

    /**
     * The price description of the offered ticket.
     */
    public final void setMessage(String message) {
        messageText.setText(message);
    }
}
