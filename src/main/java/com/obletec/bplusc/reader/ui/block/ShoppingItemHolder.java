/*
 * Caches the views of one shopping result row for ShoppingBlockAdapter, which stores the holder as
 * the row's tag and as the owner's shoppingItemHolder. initHolder fills only ratingBar, and the
 * adapter looks up the label and author views itself.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.MaskingImageView;

final class ShoppingItemHolder {
    public TextView labelView;
    public TextView authorView;
    public TextView extraView;
    public MaskingImageView coverImage;
    public ImageView badgeView;
    public RatingBar ratingBar;
    
    public TextView costLabelView;
    public TextView lowestCostView;
    public TextView originalPriceView;
    public TextView discountView;
    public TextView saleStatusText;
    final PhySearchResult owner;

    ShoppingItemHolder(PhySearchResult owner) {
        this.owner = owner;
    }
}
