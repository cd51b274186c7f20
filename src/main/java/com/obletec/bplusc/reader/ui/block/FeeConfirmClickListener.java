/*
 * Handles the transaction button of an untransacted block that needs a prompt but no charge: it
 * sets action SECOND_CONFIRM_FEE_DESC, which confirmCallback later reads, then calls
 * LoginHelper.login with that callback and the view's context.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class FeeConfirmClickListener implements View.OnClickListener {

    /** the parent instance */
    final OneButtonBlock block;

    /**
     * Constructor
     * 
     * @param block
     *            parent instance
     */
    FeeConfirmClickListener(OneButtonBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(View view) {
        block.action = "SECOND_CONFIRM_FEE_DESC";
        LoginHelper.login(view.getContext(),
                block.confirmCallback);

    }
}
