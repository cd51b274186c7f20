/*
 * Keeps RankMore.isScrolledToBottom current on every scroll callback.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.widget.AbsListView;

final class RankScrollListener implements AbsListView.OnScrollListener {
    final RankMore owner;

    RankScrollListener(RankMore owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True exactly when the last item is visible: items 15 to 19 of 20 give 15 + 5 == 20. An
        // empty list also counts, since 0 + 0 == 0.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            owner.isScrolledToBottom = true;
        } else {
            owner.isScrolledToBottom = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
