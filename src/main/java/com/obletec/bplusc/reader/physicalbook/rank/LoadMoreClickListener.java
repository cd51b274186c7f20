/*
 * Handles the load-more click: it computes the next page's start and requests it. It then marks
 * the view as appending, so RankMessageHandler adds the results to dataList instead of replacing
 * them.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.presenter.CpSpecifiedRankPresenter;

/**
 * 加载更多点击事件
 */
final class LoadMoreClickListener implements View.OnClickListener {
	/**
	 * 排行榜view
	 */
	final RankMainView owner;

	LoadMoreClickListener(RankMainView ac) {
		owner = ac;
	}

	public final void onClick(View v) {
		// pageNumber counts the pages of 20 already loaded; with 2 pages loaded, start becomes 41.
		owner.startIndex = owner.pageNumber * 20 + 1;
		owner.requesting = true;
		owner.loadedFromCache = false;
		owner.pendingMore = false;
		owner.showLoadingHint(owner.loadingHint);
		// A click while an append is already in flight updates the state but sends no second
		// request.
		if (!owner.appending) {
			CpSpecifiedRankPresenter catalogPresenter = new CpSpecifiedRankPresenter(owner.activity, owner.handler);
			Bundle catalogBundle = new Bundle();
			catalogBundle.putString("cpId", owner.cpId);
			catalogBundle.putString("rankStandardId", owner.rankStandardId);
			catalogBundle.putString("rankType", owner.rankType);
			catalogBundle.putString("start", Integer.toString(owner.startIndex));
			catalogBundle.putString("count", "20");
			catalogPresenter.sendRequest(catalogBundle);
		}
		owner.appending = true;
	}
}
