/*
 * Click listener that calls the owning RankMore's refresh on every tap, the same action as menu
 * tag 0.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.view.View;

final class RankRefreshClickListener implements View.OnClickListener {
    final RankMore owner;

    RankRefreshClickListener(RankMore owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
    	owner.refresh();
    }
}
