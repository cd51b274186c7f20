/*
 * A LoginTask whose execute hands the block's current action code to onActionConfirmed;
 * OneButtonBlock keeps one as confirmCallback, and its listeners pass it to login.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.login.LoginTask;

final class BlockActionTask extends LoginTask {

    /** the parent instance */
    final OneButtonBlock block;

    /**
     * Constructor
     * 
     * @param block
     *            parent instance
     */
    BlockActionTask(OneButtonBlock block) {
        super();
        this.block = block;
    }

    @Override
    public final void execute() {
        block.onActionConfirmed(block.action);
    }
}
