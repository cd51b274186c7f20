/*
 * On cancel, marks RankMore inactive so its handler discards later responses, and in full-screen
 * mode also finishes the activity held in the static RankMore.context.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.view.CancelListener;

final class CancelFinishListener implements CancelListener {

	final RankMore rankMore;

	CancelFinishListener(final RankMore rankMore) {
		this.rankMore = rankMore;
	}

	@Override
	public final void cancel() {
        this.rankMore.isActive = false;
        if (this.rankMore.fullScreen) {
            RankMore.context.finish();
		}
	}
}
