/*
 * Cancel handler for the loading prompt on the author introduce page. It first dismisses the
 * loading dialog and cancels the request. If no data had loaded, the page closes; otherwise the
 * list is redrawn.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.view.CancelListener;

/**
 * 作者介绍页提示框取消点击
 */
final class AuthorIntroduceCancelListener implements CancelListener {
	final AuthorIntroduce activity;

	AuthorIntroduceCancelListener(final AuthorIntroduce outerInstance) {
		this.activity = outerInstance;
	}

	@Override
	public final void cancel() {
		AuthorIntroduce.dismissLoading(activity);
		AuthorIntroduce.cancelRequest(activity);
		if (!activity.dataLoaded) {
			activity.finish();
		} else {
			// Unless a load-more is in progress, the page counter steps back by one, for example
			// from 3 to 2. This undoes a page advance that never finished, and then the list is
			// redrawn.
			if (!activity.loadingMore) {
				activity.currentPage = activity.currentPage - 1;
			}
			AuthorIntroduce.refreshList(activity);
		}
	}
}
