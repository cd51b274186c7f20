/*
 * Handles the transact-again button of a transacted block that needs no charge: it stores action
 * SECOND_CONFIRM_FEE_DESC on the block first, because confirmCallback reads that field, then calls
 * LoginHelper.login with that callback.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class ConfirmClickListener implements View.OnClickListener {

    /** the parent instance */
    final OneButtonBlock block;

    /**
     * Constructor
     * 
     * @param block
     *            实例
     */
    ConfirmClickListener(OneButtonBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(View view) {
        block.action = "SECOND_CONFIRM_FEE_DESC";
        LoginHelper.login(view.getContext(),
                block.confirmCallback);
    }
}
