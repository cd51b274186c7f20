/*
 * Undoes a cancelled subtype change. It clears isLoading, restores previousRankSubtype and redraws
 * its spinner. It then restores previousRankCondition, which RankSubtypeSelectListener replaced
 * with a first condition.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.view.CancelListener;

final class RankSubtypeRevertCallback implements CancelListener {
    final RankSubtypeSelectListener owner;

    RankSubtypeRevertCallback(RankSubtypeSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public final void cancel() {
        owner.owner.isLoading = false;
        owner.owner.setRankSubtype(owner.owner.previousRankSubtype);
        owner.owner.refreshRankSubtypeSpinner();
        owner.owner.setRankCondition(owner.owner.previousRankCondition);
    }
}
