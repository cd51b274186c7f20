/*
 * Cancelling the sales detail loading dialog stops loading; if nothing has loaded yet it also
 * cancels the pending request and closes the screen.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.view.CancelListener;

final class SalesDetailCancelCallback
    implements CancelListener
{
	final BoutiqueSalesDetail detail;

    SalesDetailCancelCallback(BoutiqueSalesDetail detail)
    {
        super();
        this.detail = detail;
    }

    @Override
    public final void cancel()
    {
    	BoutiqueSalesDetail.stopLoading(detail);
        if (!detail.loaded)
        {
            BoutiqueSalesDetail.cancelRequest(detail);
            detail.finish();
        }
    }
}
