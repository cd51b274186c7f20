/*
 * Holds one order row's three TextViews, kept in the row's tag by OrderTradingAdapter2.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.widget.TextView;

final class ViewHolder {
    final OrderTradingAdapter2 adapter;

    ViewHolder(OrderTradingAdapter2 adapter) {
        this.adapter = adapter;
    }

    public TextView orderIdView;

    public TextView contentNameView;

    public TextView cpNameView;
}
