/*
 * Click handler bound to a BuyMonthticket screen; keeping the screen lets it pass that screen to
 * LoginHelper.showLogin, whichever view was clicked.
 */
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
        // Clicking only opens the login screen from this screen.
        LoginHelper.showLogin(this.buyMonthticket);
    }
}
