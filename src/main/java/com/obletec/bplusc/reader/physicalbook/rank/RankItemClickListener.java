package com.obletec.bplusc.reader.physicalbook.rank;

import android.view.View;

/**
 * Click listener for a whole rank list item; it does nothing.
 */
final class RankItemClickListener implements View.OnClickListener {
    /**
     * The reference is stored but never read.
     */
    private final RankAdapter adapter;

    /**
     * @param that .
     */
    RankItemClickListener(final RankAdapter that) {
        this.adapter = that;
    }

    /**
     * Does nothing, but attaching it makes the whole row clickable.
     */
    @Override
    public final void onClick(final View v) {
    }
}
