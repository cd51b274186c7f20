/*
 * Click listener for a CustomAlertDialog button: a click dismisses that dialog and does nothing
 * else, so the FascicleList keeps its state.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class FascicleCancelClickListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    final FascicleList cntrl;

    FascicleCancelClickListener(final FascicleList cntrl, final CustomAlertDialog dialog) {
        this.cntrl = cntrl;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
