/*
 * On dialog cancel, clears RankMore.isActive so RankMoreHandler discards any responses that arrive
 * afterwards.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.view.CancelListener;

final class CancelDialogListener implements CancelListener {

	final RankMore rankMore;

	CancelDialogListener(final RankMore rankMore) {
		this.rankMore = rankMore;
	}

	@Override
	public final void cancel() {
        this.rankMore.isActive = false;
	}
}
