package com.obletec.bplusc.reader.ui.block;

import android.widget.AbsListView;

/**
 * 搜索结果滚动监听器
 */
final class ResultScrollListener implements AbsListView.OnScrollListener
{
    final PhySearchResult result;

    /**
     * Instantiates a new result scroll listener.
     * @param result the search result activity
     */
    ResultScrollListener(PhySearchResult result)
    {
        this.result = result;
    }

    /* *
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AbsListView.OnScrollListener#onScroll(android.widget.
     * AbsListView, int, int, int)
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        // Load-more is enabled only while the last item is on screen; for example, first item 10
        // plus 8 visible equals 18 in total. An empty list (0 + 0 == 0) also counts as reaching
        // the end.
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        {
        	result.loadMoreEnabled = true;
        }
        else
        {
        	result.loadMoreEnabled = false;
        }
    }

    /* *
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android
     * .widget.AbsListView, int)
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    { // Do nothing
    }
}
