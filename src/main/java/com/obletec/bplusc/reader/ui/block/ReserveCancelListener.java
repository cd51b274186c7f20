/*
 * Negative-button listener for the confirm dialog that ReserveBlock builds in onActionConfirmed;
 * it keeps a reference to the block it was created for.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.DialogInterface;

final class ReserveCancelListener implements DialogInterface.OnClickListener {

    /** the parent instance */
    final ReserveBlock block;

    /**
     * Constructor
     * 
     * @param block
     *            parent instance
     */
    ReserveCancelListener(ReserveBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
