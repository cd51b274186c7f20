/*
 * Next-page button: shows loadingDialog and advances currentPage by one; for example, page 3
 * becomes 4.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class NewsletterMoreNextListener
    implements android.view.View.OnClickListener
{
	final BoutiqueNewsletterMore more;

    NewsletterMoreNextListener(BoutiqueNewsletterMore more)
    {
        super();
        this.more = more;
    }

    @Override
    public final void onClick(View view)
    {
    	more.loadingDialog.show();
    	more.currentPage++;
    }
}
