/*
 * Caches the three text views of one OrderTradingAdapter row and is kept as the row view's tag
 * between getView calls.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.widget.TextView;

final class OrderTradingViewHolder {
    public TextView orderIdView;
    public TextView contentView;
    public TextView cpNameView;

	final OrderTradingAdapter adapter;

	OrderTradingViewHolder(final OrderTradingAdapter adapter){
		this.adapter = adapter;
	}

}
