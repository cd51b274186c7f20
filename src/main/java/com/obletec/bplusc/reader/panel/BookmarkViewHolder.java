package com.obletec.bplusc.reader.panel;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one bookmark row, kept as the row's tag by {@link BookmarkAdapter}.
 */
final class BookmarkViewHolder {
    final BookmarkAdapter adapter;
    RelativeLayout layout;
    TextView titleText;
    TextView timeText;

    BookmarkViewHolder(BookmarkAdapter adapter) {
        this.adapter = adapter;
    }
}
