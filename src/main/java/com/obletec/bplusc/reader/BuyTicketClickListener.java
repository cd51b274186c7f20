package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class BuyTicketClickListener implements View.OnClickListener {
    final BuyMonthticket buyMonthticket;

    BuyTicketClickListener(BuyMonthticket monthticket) {
        this.buyMonthticket = monthticket;
    }

    @Override
    public final void onClick(View view) {
        // Clicking only starts login, passing this screen and its content ID.
        LoginHelper.startLogin(this.buyMonthticket, this.buyMonthticket.contentId);
    }
}
