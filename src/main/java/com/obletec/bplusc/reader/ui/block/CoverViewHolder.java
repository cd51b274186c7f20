/*
 * Caches the child views of one cover row of CoverListAdapter. The adapter stores it as the row's
 * tag, and CoverListBlock.release reads cover to recycle its bitmap.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.MaskingImageView;
import com.obletec.bplusc.reader.ui.MaskingRatingBar;

final class CoverViewHolder {
    CoverViewHolder(CoverListBlock coverListBlock) {
        owner = coverListBlock;
    }

    public MaskingImageView cover;

    public TextView label;

    public TextView synopsis;

    public ImageView shadow;

    public TextView author;

    public MaskingRatingBar ratingBar;
    final CoverListBlock owner;
}
