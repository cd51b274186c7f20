package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.login.LoginTask;

/**
 * two button login callback
 * 
 */
final class TwoButtonLoginCallback extends LoginTask
{

    /**
     * login callback
     * 
     * @param owner
     *            TwoButtonTextBlock
     */
    TwoButtonLoginCallback(final TwoButtonTextBlock owner)
    {
        this.owner = owner;
    }

    /**
     * <p>
     * Description: 执行callback
     * </p>
     * */
    @Override
    public void execute()
    {
        // Passes whatever pendingParam the click listener set before starting login; if none was
        // set, this is null.
        this.owner.onConfirm(this.owner.pendingParam);
    }

    /** the context obj **/
    final TwoButtonTextBlock owner;
}
