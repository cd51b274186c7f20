/*
 * Click listener that OneButtonBlock binds to its charge-immediately button when the block is not
 * yet transacted but requires a charge; it keeps a reference to that block.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class ChargeNowClickListener implements View.OnClickListener {

    /** the parent instance */
    final OneButtonBlock block;

    /**
     * Constructor
     * 
     * @param block
     *            实例
     */
    ChargeNowClickListener(OneButtonBlock block) {
        this.block = block;
    }

    @Override
    public final void onClick(View aView) {
    }
}
