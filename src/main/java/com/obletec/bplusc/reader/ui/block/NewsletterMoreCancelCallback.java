/*
 * Cancelling the paging dialog closes the screen while firstLoad is set; after that it calls
 * restorePage and keeps the screen open.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.view.CancelListener;

final class NewsletterMoreCancelCallback
    implements CancelListener
{
	final BoutiqueNewsletterMore more;

    NewsletterMoreCancelCallback(BoutiqueNewsletterMore more)
    {
        super();
        this.more = more;
    }

    @Override
    public final void cancel()
    {
        if (more.firstLoad)
        	more.finish();
        else
            BoutiqueNewsletterMore.restorePage(more);
    }
}
