package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.view.CancelListener;

/**
 * Cancelling the load always closes the newsletter detail screen.
 */
final class NewsletterDetailCancelCallback
    implements CancelListener
{
	final BoutiqueNewsletterDetail detail;

    NewsletterDetailCancelCallback(BoutiqueNewsletterDetail detail1)
    {
        super();
        this.detail = detail1;
    }

    @Override
    public final void cancel()
    {
    	detail.finish();
    }
}
