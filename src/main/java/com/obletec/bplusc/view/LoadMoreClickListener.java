/*
 * Loads the next page on click, but only when pages remain, load more is enabled and the view does
 * not skip requests. Going from page 2 to page 3 gives startIndex 41.
 */
package com.obletec.bplusc.view;

import android.view.View;

final class LoadMoreClickListener implements android.view.View.OnClickListener {
    final MoreActionView view;

    LoadMoreClickListener(MoreActionView moreactionview) {
        view = moreactionview;
    }

    @Override
    public final void onClick(View v) {
        if (view.loadedPageCount < view.totalPageCount && view.loadMoreEnabled && !view.shouldSkipRequest()) {
            view.showFooterLoading();
            view.currentPage++;
            view.loadedPageCount++;
            // pages hold 20 items, start index is 1-based
            view.startIndex = (view.currentPage - 1) * 20 + 1;
            view.requestBlockContent();
            // Stays off until MoreActionHandler or CancelCallback re-enables it, so repeated
            // clicks cannot stack requests.
            view.loadMoreEnabled = false;
        }
    }
}
