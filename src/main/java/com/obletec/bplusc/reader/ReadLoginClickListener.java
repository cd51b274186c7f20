/*
 * Read button listener that starts LoginHelper.login with the controller's readLoginCallback;
 * opening the reader or ordering is left to that callback.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class ReadLoginClickListener implements View.OnClickListener {
    final FascicleOrderController cntrl;

    ReadLoginClickListener(final FascicleOrderController cntrl) {
        this.cntrl = cntrl;
    }

    @Override
    public final void onClick(View view) {
        LoginHelper.login(this.cntrl.context, this.cntrl.readLoginCallback);
    }
}
