/*
 * First-page button: sets currentPage to 1, then shows loadingDialog, whatever page was current.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class NewsletterMoreFirstPageListener
    implements android.view.View.OnClickListener
{
	final BoutiqueNewsletterMore more;

    NewsletterMoreFirstPageListener(BoutiqueNewsletterMore more)
    {
        super();
        this.more = more;
    }

    @Override
    public final void onClick(View view)
    {
        more.currentPage = 1;
        more.loadingDialog.show();
    }
}
