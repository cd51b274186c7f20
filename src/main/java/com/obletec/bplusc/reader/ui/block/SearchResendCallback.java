/*
 * Receives the user's answer from the retry dialog that SearchResultHandler shows on a network
 * error. On confirm during a first-page search, it shows the loading indicator again and sends a
 * fresh search for the current keyword and search type. The catalog, category, provider,
 * availability and sort fields are left empty, so the active filters and sort are not sent. On
 * cancel during a first-page search the activity closes. During load-more, neither answer does
 * anything.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Bundle;

import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.SearchPhysicalContentPresenter;

/**
 * 搜索重发回调类
 */
final class SearchResendCallback implements LoginResendCallback {
    final SearchResultHandler handler;

    /**
     * Instantiates a new search resend callback.
     * 
     * @param resultHandler SearchResultHandler
     */
    SearchResendCallback(SearchResultHandler resultHandler)
    {
        this.handler = resultHandler;
    }

    /**
     * Resend request.
     * 
     * @param isOk boolean
     */
    @Override
    public final void resendRequest(boolean isOk)
    {
        if (isOk) // 选择确定
        {
            if (!handler.result.isLoadingMore)
            {
                handler.result.resetLoadingState();
                handler.result.loadingHelper.show();
                // The presenter is given the activity's context and handler, so its response goes
                // to the activity's handler.
                SearchPhysicalContentPresenter presenter =
                		new SearchPhysicalContentPresenter(handler.result.context, handler.result.handler);
                Bundle bundle = new Bundle();
                bundle.putString("catalogID", "");
                // start is always 1 and count 20, so this resend always fetches the first page of
                // 20, whatever currentPage holds.
                bundle.putInt("start", 1);
                bundle.putInt("count", 20);
                bundle.putString("searchType", String.valueOf(handler.result.searchType));
                bundle.putString("searchContent", handler.result.keyword);
                bundle.putString("catID", "");
                bundle.putString("cpID", "");
                bundle.putString("available", "");
                bundle.putString("sortRuleID", "");
                presenter.sendRequest(bundle);
            }
        }
        // 选择取消
        else
        {
            // 非加载更多时退出
            if (!handler.result.isLoadingMore)
            {
            	handler.result.finish();
            }
        }
    }
}
