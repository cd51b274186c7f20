/*
 * Cancel callback for the month detail loading dialog: it hides content and sets cancelled so the
 * handler discards the next message, and if nothing has loaded yet it cancels the request and
 * closes the screen.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.view.CancelListener;

final class MonthDetailCancelCallback
    implements CancelListener
{
	final BoutiqueMonthDetail_New detail;

    MonthDetailCancelCallback(BoutiqueMonthDetail_New detail)
    {
        super();
        this.detail = detail;
    }

    @Override
    public final void cancel()
    {
    	detail.showContent(false);
    	detail.cancelled = true;
        if (!detail.loaded)
        {
            BoutiqueMonthDetail_New.cancelRequest(detail);
            detail.finish();
        }
    }
}
