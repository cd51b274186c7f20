/*
 * Holds the label and data text views of one clickable rank row, plus the adapter that created it.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.TextView;

final class ClickableRankItemHolder {
    public TextView labelView;
    public TextView dataView;

    final ClickableRankBlockAdapter owner;
    
    ClickableRankItemHolder(ClickableRankBlockAdapter clickablerankblockadapter) {
    	super();
    	owner = clickablerankblockadapter;
    }
}
