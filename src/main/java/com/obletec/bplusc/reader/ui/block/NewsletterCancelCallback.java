/*
 * When the newsletter loading dialog is cancelled, loading stops, and then the screen closes if
 * nothing has loaded yet, the previous list is restored during a refresh, or otherwise pageIndex
 * steps back one, undoing NewsletterPageNextListener's increment.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.view.CancelListener;

final class NewsletterCancelCallback
    implements CancelListener
{
	final BoutiqueNewsletter newsletter;

    NewsletterCancelCallback(BoutiqueNewsletter newsletter)
    {
        super();
        this.newsletter = newsletter;
    }

    @Override
    public final void cancel()
    {
        BoutiqueNewsletter.stopLoading(newsletter);
        if (!newsletter.loaded)
        	newsletter.finish();
        else if (newsletter.refreshing)
            BoutiqueNewsletter.restoreList(newsletter);
        else
        	newsletter.pageIndex--;
    }
}
