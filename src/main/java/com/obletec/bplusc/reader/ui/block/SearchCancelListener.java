/*
 * Called when the user cancels a pending search load. It marks the activity as refreshing and
 * clears the adapter-reset request. A cancelled first-page search either closes the activity, when
 * keepKeyword is set, or rolls back the sort tab, keyword text and both filter spinners to the
 * values saved from the last successful load. A cancelled load-more only undoes its page step.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.view.CancelListener;

/**
 * 搜索取消回调类
 */
final class SearchCancelListener implements CancelListener {

    final PhySearchResult result;
    /**
     * Instantiates a new search cancel listener.
     * @param result the search result activity
     */
    SearchCancelListener(PhySearchResult result) {
        super();
        this.result = result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obletec.bplusc.view.CancelListener#cancel()
     */
    @Override
    public final void cancel() {
        // This is set first so that SearchResultHandler's refreshing check drops any response
        // still in flight.
        result.refreshing = true;
        result.resetLoadingState();
        result.needResetAdapter = false;
        // 非加载更多的情行下
        if (!result.isLoadingMore) {
            if (result.keepKeyword) {
                result.finish();
            }
            // 恢复搜索条件
            else {
                // 恢复搜索排序
                if (result.sellVolumeOrder != result.popularityOrder) {
                	// SearchResultHandler saves sellVolumeOrder and searchKeyword after each
                	// successful load, so they hold the sort and keyword to return to.
                	result.setTabTextStyle(result.sellVolumeOrder);
                	result.popularityOrder = result.sellVolumeOrder;
                }

                // 恢复主关键字
                if (!result.searchKeyword.equals(result.keyword)) {
                    if (result.searchBlockHeaderView != null) {
                    	result.searchBlockHeaderView.keyWordEdit.setText(result.searchKeyword);
                    }
                }

                // 恢复一级筛选索引
                if (result.publishTimeOrder != result.catalogSpinnerId) {
                	// publishTimeOrder holds the index that CategorySelectListener replaced, and
                	// cacheFlag does the same for CpSelectListener, so each spinner is rebuilt at
                	// its previous index.
                	result.catalogSpinnerId = result.publishTimeOrder;
                    PhySearchResult.setupCategorySpinner(result);
                }
                
                // 恢复二级筛选索引
                if (result.cacheFlag != result.cpSpinnerId) {
                	result.cpSpinnerId = result.cacheFlag;
                    PhySearchResult.setupCpSpinner(result);
                }
                
                // 隐藏加载提示
                if(result.loadingHelper.isShowing())
                	result.loadingHelper.dismiss();
            }
        }
        // 加载更多的情况下
        else {
        	// Undoes the increment that ResultItemClickListener made before requesting the next
        	// page.
        	result.currentPage = result.currentPage - 1;
        	result.isLoadingMore = false;
        }
    }
}
