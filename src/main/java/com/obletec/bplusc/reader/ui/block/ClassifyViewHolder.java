/*
 * Caches the child views of one book row of ClassifyItemAdapter, stored as that row's view tag and
 * refilled by getView for each new position.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.ImageView;
import android.widget.TextView;

final class ClassifyViewHolder {
    public TextView catalog;
    public TextView label;
    public ImageView icon;
    public ImageView shadow;
    public TextView synopsis;
    public TextView author;
    final ClassifyItemAdapter owner;

    ClassifyViewHolder(ClassifyItemAdapter classifyItemAdapter) {
        owner = classifyItemAdapter;
    }
}
