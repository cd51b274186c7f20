/*
 * Shows a single-line caption for a list of BookInfo items and keeps a wrapping index into them
 * that PaperCarousel steps forward and backward as pages move. setItemsAndCount must run first: it
 * creates the TextView and shows item 0's bookId. After that, showPrevItem or showNextItem moves
 * the index, and showItemText(getIndex()) writes that item's bookId into the view.
 */
package com.obletec.bplusc.httpservice.block;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.List;

public final class MarqueeTextView extends LinearLayout {
    
    /**
     * Set from the count passed to setItemsAndCount, not from items.size(); the wrapping in
     * showPrevItem and showNextItem uses it.
     */
    private int itemCount = 0; 
    private int currentIndex = 0;
    public List items;
    private Context context;
    private TextView textView = null;
    
    public MarqueeTextView(final Context context) {
        super(context);
        this.context = context;
    }
    
    public final int getItemCount() {
    	return this.itemCount;
    }
    
    /**
     * Does nothing when itemCount is 0 or 1, so a single-item list keeps the text set by
     * setItemsAndCount. index must be a valid position in items; before setItemsAndCount the
     * TextView is null and no text is set.
     */
    public final void showItemText(int index) {
    	if (this.itemCount <= 1) {
    		return;
    	}
    	
    	for (int i=0; i<this.itemCount; i++) {    		
    		if (textView != null) {
    			textView.setText(((BookInfo)this.items.get(index)).bookId);
    		}
    		this.invalidate();
    	} 
    }
    
    /**
     * Each call adds another TextView to this layout. items must hold at least one BookInfo,
     * because item 0 is shown at once.
     */
    public final void setItemsAndCount(List items, int count) {
    	this.itemCount = count;
    	this.items = items;
    	
    	textView = new TextView(this.context);
        this.addView(textView);
        LayoutParams textViewLayoutParams = new LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.leftMargin = (int)context.getResources().getDimension(R.dimen.ListItem3_Text_shadow_x);
        textView.setLayoutParams(textViewLayoutParams);
        textView.setText(((BookInfo)items.get(0)).bookId);
		textView.setSingleLine(true);
		textView.setMaxLines(1);
		textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		textView.setTextColor(context.getResources().getColor(R.color.white));
		// Pixels, matching what getDimension returns.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)context.getResources().getDimension(R.dimen.Unite_TextSize_Big));
    	this.setGravity(Gravity.CENTER_VERTICAL);	
    }
  
    public final void resetIndex() {
    	currentIndex = 0;
    }
    
    public final int getIndex() {
    	return this.currentIndex;
    }
    
    /**
     * Wraps backward: with itemCount 3, index 0 becomes 2. Only the index changes; callers follow
     * with showItemText(getIndex()) to update the text.
     */
    public final void showPrevItem() {
    	if (currentIndex == 0) {
    		currentIndex = this.itemCount -1;
    	} else {
    		currentIndex --;
    	}
    }
    
    /**
     * Wraps forward: with itemCount 3, index 2 becomes 0.
     */
    public final void showNextItem() {
    	if (currentIndex == this.itemCount -1) {
    		currentIndex = 0;
    	} else {
    		currentIndex ++;
    	}
    }
}
