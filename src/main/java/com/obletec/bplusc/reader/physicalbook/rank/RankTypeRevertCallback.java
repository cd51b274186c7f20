/*
 * Undoes a cancelled type change. It clears isLoading, restores previousRankType and redraws the
 * type spinner, then restores the condition RankTypeSelectListener overwrote.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.view.CancelListener;

final class RankTypeRevertCallback implements CancelListener {
    final RankTypeSelectListener owner;

    RankTypeRevertCallback(RankTypeSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public final void cancel() {
        owner.owner.isLoading = false;
        owner.owner.setRankType(owner.owner.previousRankType);
        owner.owner.refreshRankTypeSpinner();
        owner.owner.setRankCondition(owner.owner.previousRankCondition);
    }
}
