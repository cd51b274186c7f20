package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class TransactAgainClickListener implements View.OnClickListener
{
    /**
     * @param owner TwoButtonTextBlock
     */
    TransactAgainClickListener(final TwoButtonTextBlock owner)
    {
        this.owner = owner;
    }

    /**
     * <p>
     * Description: 事件响应
     * </p>
     * 
     * @param transactClick View
     */
    @Override
    public void onClick(final View transactClick)
    {
        // Must be set before showLogin, because the login callback reads pendingParam when it
        // runs.
        this.owner.pendingParam = "SECOND_CONFIRM_FEE_DESC";
        LoginHelper.showLogin(transactClick.getContext(), this.owner.loginCallback);
    }

    /** the context object **/
    final TwoButtonTextBlock owner;
}
