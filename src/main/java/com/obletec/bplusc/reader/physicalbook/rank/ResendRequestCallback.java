/*
 * Retries a RankMore request after the error dialog raised by RankMoreHandler, choosing it by the
 * failed message's what code: 86 reloads the rank catalog, but only on first entry; 84 shows the
 * loader unless a refresh is running and reloads the current page. Nothing happens when resend is
 * false.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Message;

import com.obletec.bplusc.login.LoginResendCallback;

final class ResendRequestCallback implements LoginResendCallback {
	final RankMoreHandler owner;
	
	private final Message message;

	ResendRequestCallback(final RankMoreHandler handler, final Message message) {
		this.owner = handler;
		// The message is copied because the Looper recycles the original once handleMessage
		// returns, while this callback runs later from the dialog.
		this.message = Message.obtain(message);
	}

	@Override
    public final void resendRequest(final boolean resend) {
        if (resend) {
            if (this.message.what == 86) {
                if (this.owner.rankMore.isFirstIn) {
                    this.owner.rankMore.loadRankCatalog();
                }
            } else if (this.message.what == 84) {
                if (!this.owner.rankMore.loader.isShowing() && !this.owner.rankMore.isRefreshing) {
                    this.owner.rankMore.loader.show();
                }
                this.owner.rankMore.loadData(this.owner.rankMore.leftValue,
                    this.owner.rankMore.rightValue,
                    this.owner.rankMore.rankTimeId,
                    this.owner.rankMore.categories,
                    this.owner.rankMore.infos, this.owner.rankMore.rankCode,
                    this.owner.rankMore.rankPage);
            }
        }
	}
}
