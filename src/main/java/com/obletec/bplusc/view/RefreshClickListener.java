/*
 * Handles the refresh control. Only a view tagged 0 acts: it closes the refresh header and, unless
 * the view skips requests, reloads the block from its first page. The current page is saved in
 * savedPage so CancelCallback can restore it.
 */
package com.obletec.bplusc.view;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.presenter.GetBlockContentPresenter;

final class RefreshClickListener implements android.view.View.OnClickListener {
    final MoreActionView view;

    RefreshClickListener(MoreActionView moreactionview) {
        view = moreactionview;
    }

    @Override
    public final void onClick(View v) {
        // The tag must hold an integer string; a missing or non-numeric tag throws.
        int tag = Integer.parseInt(v.getTag().toString());
        switch (tag) {
        default:
            break;
        case 0:
            view.refreshHeader.dismiss();
            if (!view.shouldSkipRequest()) {
                view.loadingDialog.show();
                view.requestCanceled = false;
                view.isRefreshing = true;
                view.savedPage = view.currentPage;
                view.currentPage = 1;
                view.showFooterLoading();
                view.loadedPageCount = 1;
                GetBlockContentPresenter getblockcontentpresenter = new GetBlockContentPresenter(view.presenterContext, view.responseHandler);
                Bundle bundle = new Bundle();
                bundle.putString("blockId", view.blockId);
                // Always asks for the first 20 items, the same page size that load more uses.
                bundle.putInt("start", 1);
                bundle.putInt("count", 20);
                getblockcontentpresenter.sendRequest(bundle);
                // Queued so that MoreActionHandler ignores every overlapping response except the
                // last.
                MoreActionView.pendingBlockIds.add(view.blockId);
            }
            break;
        }
    }
}
