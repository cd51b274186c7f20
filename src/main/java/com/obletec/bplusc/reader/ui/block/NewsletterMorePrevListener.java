/*
 * Previous-page button: moves currentPage back by one, for example 2 to 1, then shows
 * loadingDialog.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class NewsletterMorePrevListener
    implements android.view.View.OnClickListener
{
	final BoutiqueNewsletterMore more;

    NewsletterMorePrevListener(BoutiqueNewsletterMore more)
    {
        super();
        this.more = more;
    }

    @Override
    public final void onClick(View view)
    {
        more.currentPage--;
        more.loadingDialog.show();
    }
}
