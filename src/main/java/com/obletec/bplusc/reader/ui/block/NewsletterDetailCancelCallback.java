/*
 * Cancelling the newsletter detail loading dialog always closes the detail screen.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.view.CancelListener;

final class NewsletterDetailCancelCallback
    implements CancelListener
{
	final BoutiqueNewsletterDetail detail;

    NewsletterDetailCancelCallback(BoutiqueNewsletterDetail detail)
    {
        super();
        this.detail = detail;
    }

    @Override
    public final void cancel()
    {
    	detail.finish();
    }
}
