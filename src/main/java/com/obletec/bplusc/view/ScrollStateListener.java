/*
 * Tracks whether the list is at its end. scrolledToBottom is true when first visible plus visible
 * count equals the total, for example 10 + 5 of 15 items. Scroll state changes are ignored.
 */
package com.obletec.bplusc.view;

import android.widget.AbsListView;

final class ScrollStateListener implements android.widget.AbsListView.OnScrollListener {
    final MoreActionView view;

    ScrollStateListener(MoreActionView moreactionview) {
        view = moreactionview;
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            view.scrolledToBottom = true;
        } else {
            view.scrolledToBottom = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState) {
    }
}
