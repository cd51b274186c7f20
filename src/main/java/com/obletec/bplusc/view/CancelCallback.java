/*
 * Rolls back MoreActionView's paging state when a pending block request is cancelled. If nothing
 * has loaded yet the view closes; otherwise the counters advanced for the request are undone.
 */
package com.obletec.bplusc.view;

final class CancelCallback implements CancelListener {
    final MoreActionView view;

    CancelCallback(MoreActionView moreactionview) {
        view = moreactionview;
    }

    @Override
    public final void cancel() {
        view.onRequestFinished(false);
        view.requestCanceled = true;
        if (!view.hasLoadedData) {
            view.finish();
        } else {
            // Never drops below one loaded page. When not refreshing, the page index is stepped
            // back, for example from 3 to 2, which undoes the increment made by
            // LoadMoreClickListener.
            if (view.loadedPageCount > 1)
                view.loadedPageCount--;
            if (!view.loadMoreEnabled)
                view.loadMoreEnabled = true;
            if (view.isRefreshing) {
                view.currentPage = view.savedPage;
                view.isRefreshing = false;
            } else {
                view.currentPage--;
            }
        }
    }
}
