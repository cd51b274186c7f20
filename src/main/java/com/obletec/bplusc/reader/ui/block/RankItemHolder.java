/*
 * Caches the label and data views of one plain rank row.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.TextView;

final class RankItemHolder {
    public TextView labelView;
    public TextView dataView;
}
