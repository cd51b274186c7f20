/*
 * Caches the child views of one rank row so RankAdapter can rebind a recycled view without looking
 * them up again. getView sets only the fields its chosen layout has, so the catalog and comment
 * fields may be null.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one rank list item.
 */
final class ViewHolder {

    public ImageView icon = null;

    public TextView dataText = null;

    public TextView valueText = null;

    public TextView catalogIdText = null;

    public LinearLayout catalogLayout = null;

    public LinearLayout commentLayout = null;

    private final RankAdapter adapter;

    /**
     *
     * @param that .
     */
    ViewHolder(final RankAdapter that) {
        this.adapter = that;
    }
}
