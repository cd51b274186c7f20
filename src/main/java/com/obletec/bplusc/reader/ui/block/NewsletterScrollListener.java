/*
 * Keeps newsletter.scrolledToEnd current by recomputing it on every scroll callback; changes in
 * scroll state are not tracked.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.AbsListView;

final class NewsletterScrollListener
    implements android.widget.AbsListView.OnScrollListener
{
    final BoutiqueNewsletter newsletter;

    NewsletterScrollListener(BoutiqueNewsletter newsletter)
    {
        super();
        this.newsletter = newsletter;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // The end is reached when the visible rows reach the total: first 7 plus 3 visible equals
        // 10 items gives true, and an empty list (0 + 0 == 0) also counts as the end.
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        	newsletter.scrolledToEnd = true;
        else
        	newsletter.scrolledToEnd = false;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
}
