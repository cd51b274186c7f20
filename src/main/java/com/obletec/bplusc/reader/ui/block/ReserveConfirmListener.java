/*
 * Positive-button listener for ReserveBlock's confirm dialog: it copies the block's value, taken
 * from its source class id, into the static selectedValue, then opens the loading dialog through
 * showProgressDialog.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.DialogInterface;

final class ReserveConfirmListener implements DialogInterface.OnClickListener {

    /** the parent instance */
    final ReserveBlock block;

    /**
     * Constructor
     * 
     * @param block
     *            parent instance
     */
    ReserveConfirmListener(ReserveBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ReserveBlock.selectedValue = block.value;

        ReserveBlock.showProgressDialog(block);

    }
}
