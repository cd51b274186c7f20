/*
 * Advances newsletter.pageIndex by one on click; NewsletterCancelCallback steps it back if that
 * load is cancelled after data has loaded and no refresh is running.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class NewsletterPageNextListener
    implements android.view.View.OnClickListener
{
	final BoutiqueNewsletter newsletter;

    NewsletterPageNextListener(BoutiqueNewsletter newsletter)
    {
        super();
        this.newsletter = newsletter;
    }

    @Override
    public final void onClick(View view)
    {
    	newsletter.pageIndex++;
    }
}
