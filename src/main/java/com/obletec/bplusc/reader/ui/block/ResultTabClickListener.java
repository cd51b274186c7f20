/*
 * Handles taps on the result tabs by reading the tapped view's tag as an integer index. Only index
 * 0 acts: it closes the menu, asks for an adapter reset and reloads results from page 1.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

/**
 * 搜索结果标签单击监听器
 */
final class ResultTabClickListener implements View.OnClickListener {

    final PhySearchResult result;
    /**
     * Instantiates a new result tab click listener.
     * @param result the search result activity
     */
    ResultTabClickListener(PhySearchResult result) {
        super();
        this.result = result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // The tag must be set and must hold a decimal integer; otherwise parseInt throws
        // NumberFormatException.
        int index = Integer.parseInt(view.getTag().toString());
        switch (index) {
            case 0:
                result.menuView.dismiss();
                result.needResetAdapter = true;
                result.currentPage = 1;
                result.requestData();
                break;
            default:
                break;
        }
    }
}
