package com.obletec.bplusc.reader.pdf.chapterlist;

import android.widget.TextView;

/**
 * Views of one row of the chapter and bookmark list.
 */
final class ItemViewHolder {
    final LocalBookChapterListBlock block;

    TextView textView;

    TextView timeView;

    ItemViewHolder(LocalBookChapterListBlock block) {
        this.block = block;
    }
}
