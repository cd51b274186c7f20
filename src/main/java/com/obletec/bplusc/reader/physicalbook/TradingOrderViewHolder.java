/*
 * Holds the three text views of one TradingOrderAdapter row, stored as the row view's tag and
 * refilled by each getView call.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.widget.TextView;

final class TradingOrderViewHolder {
    public TextView orderIdView;
    public TextView contentView;
    public TextView cpNameView;

	final TradingOrderAdapter adapter;

	TradingOrderViewHolder(final TradingOrderAdapter adapter){
		this.adapter = adapter;
	}

}
