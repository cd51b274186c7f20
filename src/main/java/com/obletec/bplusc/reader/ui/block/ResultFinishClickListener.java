package com.obletec.bplusc.reader.ui.block;

import android.view.View;

/**
 * 搜索结果完成单击监听器
 */
final class ResultFinishClickListener implements View.OnClickListener {

    final PhySearchResult result;
    /**
     * Instantiates a new result finish click listener.
     * @param result the search result activity
     */
    ResultFinishClickListener(PhySearchResult result) {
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
        // Closes the screen directly without changing any loading state.
        result.finish();
    }
}
