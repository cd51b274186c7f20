/*
 * Caches the two text views of one BlockListAdapter row; it is kept as the row view's tag so
 * reused rows can find it.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.TextView;

final class BlockItemViewHolder {
    BlockItemViewHolder(BlockListAdapter blockListAdapter) {
        
        this.adapter = blockListAdapter;
    }

    final BlockListAdapter adapter;
	public TextView label;
    public TextView bookCount;
}
