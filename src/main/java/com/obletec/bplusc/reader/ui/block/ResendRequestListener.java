/*
 * Retry callback that BoutiqueMonthDetailHandler gives to ErrorDialogHelper. Only failed catalog
 * responses (what 21) act: resending requests the data again if nothing has loaded or needReload
 * is set, and declining closes the screen only if nothing has loaded.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Message;

import com.obletec.bplusc.login.LoginResendCallback;

final class ResendRequestListener
    implements LoginResendCallback
{
	final BoutiqueMonthDetailHandler handler;
    private final Message message;

    ResendRequestListener(BoutiqueMonthDetailHandler handler, Message msg)
    {
        super();
        this.handler = handler;
        // Keeps a copy because Android recycles the handled Message after handleMessage returns,
        // while this callback runs later.
        message = Message.obtain(msg);
    }

    @Override
    public final void resendRequest(boolean type)
    {
        if (type)
        {
            if (message.what == 21 && (!handler.detail.loaded || handler.detail.needReload))
            	handler.detail.requestData();
        }
        else if (message.what == 21 && !handler.detail.loaded)
        	handler.detail.finish();
    }
}
