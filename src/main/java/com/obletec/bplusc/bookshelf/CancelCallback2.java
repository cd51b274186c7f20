/*
 * Cancel listener for the login wait dialog: it cancels the pending authentication and puts
 * loadingStatus back to -1 so a later login starts fresh.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.view.CancelListener;

final class CancelCallback2 implements CancelListener
{
    final LoginHelper owner;
    
    CancelCallback2(LoginHelper loginHelper)
    {
        owner = loginHelper;
    }

    @Override
    public final void cancel()
    {
        owner.user.cancelAuthenticate2();
        owner.loadingStatus = -1;
    }
}
