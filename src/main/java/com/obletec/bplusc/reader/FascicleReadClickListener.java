/*
 * Dialog button listener that dismisses its CustomAlertDialog and then calls startReading on the
 * FascicleList, so reading starts only after the dismiss call.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class FascicleReadClickListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    final FascicleList cntrl;

    FascicleReadClickListener(final FascicleList cntrl, final CustomAlertDialog dialog) {
        this.cntrl = cntrl;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        this.cntrl.startReading();
    }
}
