/*
 * Retry button: resets pageIndex to 1 so paging restarts from the first page, then shows
 * loadingDialog.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class NewsletterRetryListener
    implements android.view.View.OnClickListener
{
    final BoutiqueNewsletter newsletter;

    NewsletterRetryListener(BoutiqueNewsletter newsletter)
    {
        super();
        this.newsletter = newsletter;
    }

    @Override
    public final void onClick(View view)
    {
    	newsletter.pageIndex = 1;
    	newsletter.loadingDialog.show();
    }
}
