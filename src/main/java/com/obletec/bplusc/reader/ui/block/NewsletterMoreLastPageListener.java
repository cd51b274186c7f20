/*
 * Last-page button: shows loadingDialog, then sets currentPage to pageCount, the highest page
 * number.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class NewsletterMoreLastPageListener
    implements android.view.View.OnClickListener
{
	final BoutiqueNewsletterMore more;

    NewsletterMoreLastPageListener(BoutiqueNewsletterMore more)
    {
        super();
        this.more = more;
    }

    @Override
    public final void onClick(View view)
    {
    	more.loadingDialog.show();
    	more.currentPage = more.pageCount;
    }
}
