/*
 * Binds PhySearchContentInfo search results to shopping rows for a PhySearchResult and appends a
 * load-more footer while more results remain. Binding writes into the owner's shared fields:
 * cachedView_physical, shoppingItemHolder, selectedContentInfo, selectedView, itemTitle and
 * itemSubtitle. After each call these fields describe the row just bound. A recycled view is told
 * apart by its tag: the string more marks the footer, and anything else is taken as a
 * ShoppingItemHolder. Prices are read as hundredths and shown with two decimals.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

import com.obletec.bplusc.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

final class ShoppingBlockAdapter extends BaseAdapter {
    final PhySearchResult owner;
		protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList items;
    
    public ShoppingBlockAdapter(PhySearchResult result, Context context, ArrayList items) {
        this.owner = result;
        this.context = context;
        this.inflater = (LayoutInflater)this.context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    
    @Override
    public final int getCount() {
    	
        // One extra row is added for the "load more" footer, but only when some results are loaded
        // and fewer than owner.totalResults. For example, 20 of 35 gives 21 rows, while 0 of 35 or
        // 35 of 35 gives no footer.
        return (items.size() < owner.totalResults && items.size() != 0) ? 
        		items.size()+1 : items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    /**
     * Creates a new holder on the owner with only ratingBar looked up. getView finds the label and
     * author views itself and uses the holder's other views after calling owner.initItemViews().
     */
    private void initHolder(View convertView) {
    	owner.shoppingItemHolder = new ShoppingItemHolder(owner);
    	owner.shoppingItemHolder.ratingBar = (RatingBar) convertView
    			.findViewById(R.id.shopping_block_item_rightimage_ratingbar);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	//加载更多
			if(position == owner.resultItems.size()
							&& owner.resultItems.size() < owner.totalResults
							&& owner.resultItems.size() != 0) {
        // The footer sits at index resultItems.size(), which is the extra row getCount adds. It is
        // inflated anew each time, tagged more, and passed to owner.showMoreView().
        owner.moreFooterView = (LinearLayout)inflater.inflate(
            R.layout.bookmark_item_more, parent, false);
        owner.moreFooterView.setTag("more");
        owner.showMoreView();
        return owner.moreFooterView;
			}
        
        // A fresh row gets a new holder; its tag is set only at the end of a full bind.
        if (convertView == null) {
            owner.cachedView_physical = inflater.inflate(R.layout.shopping_block_item, null);
            initHolder(owner.cachedView_physical);
        } 
        else {
            owner.cachedView_physical = convertView;
            // A recycled footer carries the string tag more, so it cannot serve as an item row and
            // a new row is inflated instead.
            if(!(owner.cachedView_physical.getTag() instanceof String) || !((String) owner.cachedView_physical.getTag()).equals("more")) {
            	owner.shoppingItemHolder = (ShoppingItemHolder) owner.cachedView_physical.getTag();
            }
            else {
            	owner.cachedView_physical = inflater.inflate(R.layout.shopping_block_item, parent, false);
              initHolder(owner.cachedView_physical);
            }
        }
        owner.selectedView = owner.cachedView_physical;
        // Nothing is bound when there is no holder or no items; the view is then returned as it
        // is, with its tag unchanged.
        if ((owner.shoppingItemHolder != null) && (items.size() > 0)) {
        	if (position < items.size()) {
	            owner.selectedContentInfo = (PhySearchContentInfo)items.get(position);
	            owner.itemTitle = ((PhySearchContentInfo)items.get(position)).getContentName();
	            
	            owner.shoppingItemHolder.labelView = (TextView)owner.cachedView_physical.findViewById(R.id.shopping_block_item_label);
	            owner.shoppingItemHolder.labelView.setText(((PhySearchContentInfo)items.
	            				get(position)).getContentName());
	            owner.shoppingItemHolder.authorView = 
	            	(TextView)owner.cachedView_physical.findViewById(R.id.shopping_block_item_author);
	            owner.initItemViews();
	            if(((PhySearchContentInfo)items.
                get(position)).getAuthorName() != null) {
		            owner.shoppingItemHolder.authorView.setText(((PhySearchContentInfo)items.
		                get(position)).getAuthorName());
		            owner.itemSubtitle = ((PhySearchContentInfo)items.
	                get(position)).getAuthorName();
	           }
	            else {
	            	owner.shoppingItemHolder.authorView.setText("");
	            }
	            owner.shoppingItemHolder.costLabelView.setText(owner.getString(R.string.abstract_book_originalcost_physical) 
	            				+ owner.getString(R.string.string_util_coon));
	            // Float.parseFloat throws NumberFormatException on a non-numeric star rank; a
	            // value of 4.5 sets the rating to 4.5.
	            if(owner.selectedContentInfo.getStarRank() != null) {
	            	owner.shoppingItemHolder.ratingBar.setRating(Float.parseFloat(owner.selectedContentInfo.getStarRank()));
	            }
	            owner.shoppingItemHolder.lowestCostView.setText(owner.getString(R.string.abstract_book_lowestcost_physical)
	            				+ owner.getString(R.string.string_util_coon));
	            if(owner.selectedContentInfo.getLowestPrice() != null) {
	            	String STR_Price = owner.selectedContentInfo.getLowestPrice();
							double fLowPrice = 0.0;
							if(null != STR_Price && STR_Price.trim().length() != 0)
			        {
			        	// A parsed 1250 becomes 12.5 and is shown as 12.50; a blank or
			        	// whitespace-only price skips parsing and stays 0.0.
			        	fLowPrice = StringUtils.parseNumber(STR_Price)/100.0;
			        }
			        // The pattern "##0.00" keeps the leading zero, so 0 formats as "0.00" and
			        // 0.5 shows as "0.50".
			        DecimalFormat df = new DecimalFormat("##0.00");
			        String STR_LowPrice = df.format(fLowPrice);
			        if(STR_LowPrice.equals(".00"))
			        {
			            STR_LowPrice = "0.00";
			        }
			        // Appends the currency text from dollar_msg and the discount in parentheses,
			        // e.g. 12.50, then the currency text, then (8.5); a null discount prints as
			        // null.
			        STR_LowPrice = STR_LowPrice + owner.getString(R.string.dollar_msg) + "("
												+ owner.selectedContentInfo.getDiscount() + ")";
			        owner.shoppingItemHolder.discountView.setText(STR_LowPrice);
	            }
	            // uriMap is static on PhySearchResult and keyed by logo string. The big logo wins,
	            // then the small one; with neither, the cover is cleared so a recycled row shows
	            // no old image.
	            if(PhySearchResult.uriMap.get(owner.selectedContentInfo.getBigLogo()) != null) {
                owner.shoppingItemHolder.coverImage.setImageURI((Uri)PhySearchResult.uriMap.get(owner.selectedContentInfo.getBigLogo()));
	            }
	            else if(PhySearchResult.uriMap.get(owner.selectedContentInfo.getSmallLogo()) != null) {
	            	owner.shoppingItemHolder.coverImage.setImageURI((Uri)PhySearchResult.uriMap.get(owner.selectedContentInfo.getSmallLogo()));
              }
              else {
              	owner.shoppingItemHolder.coverImage.setImageURI(null);
              }
	            // The original price is formatted like the lowest price and struck through over
	            // its whole length, e.g. 30.00 followed by the currency text.
	            if(owner.selectedContentInfo.getOriginalPrice() != null) {
	            	String STR_Price = owner.selectedContentInfo.getOriginalPrice();
							double fLowPrice = 0.0;
							if(null != STR_Price && STR_Price.trim().length() != 0)
			        {
			        	fLowPrice = StringUtils.parseNumber(STR_Price)/100.0;
			        }
			        DecimalFormat df = new DecimalFormat("##0.00");
			        String STR_LowPrice = df.format(fLowPrice);
			        STR_LowPrice = STR_LowPrice + owner.getString(R.string.dollar_msg);
			        SpannableString spanLowPrice = new SpannableString(STR_LowPrice);
              spanLowPrice.setSpan(new StrikethroughSpan(), 0, 
              		STR_LowPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			        owner.shoppingItemHolder.originalPriceView.setText(spanLowPrice);
	            }
	            // Storing the holder as the tag lets a recycled row skip initHolder and be
	            // recognised as an item row.
	            owner.cachedView_physical.setTag(owner.shoppingItemHolder);
        	}
        }
        return owner.cachedView_physical;
    }
}
