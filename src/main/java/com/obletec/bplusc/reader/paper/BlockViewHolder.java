/*
 * Holds the five views of one block row, which BlockListAdapter binds.
 */
package com.obletec.bplusc.reader.paper;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one BlockListView2 row.
 */
final class BlockViewHolder {

    ImageView icon;

    TextView label;

    TextView author;

    TextView price;

    TextView minPrice;
}
