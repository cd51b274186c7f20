/*
 * Caches a row's two text views and is kept as the row's tag; owner records the adapter that
 * created it.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.TextView;

/**
 * 精品期刊控件视图对象
 */
final class NewsletterViewHolder {
    public TextView nameView;
    public TextView catalogNameView;
    final NewsletterListAdapter owner;

    /**
     * @param owner
     *            所属的列表适配器
     */
    NewsletterViewHolder(NewsletterListAdapter owner) {
        this.owner = owner;
    }
}
