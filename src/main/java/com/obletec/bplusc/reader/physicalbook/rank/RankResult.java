/*
 * Collects parsed rank items together with the total record count. The item list is created on the
 * first non-null addItem, so getItems returns null until then.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import java.util.ArrayList;

/**
 * RankResult.
 */
public final class RankResult {
	private ArrayList items = null;
	
	private int totalCount = 0;
	
	public ArrayList getItems() {
		return items;
	}
	
	/**
	 * @param totalCount .
	 */
	public void setTotalCount(final int totalCount) {
		this.totalCount = totalCount;
	}
	
	/**
	 * Adds the item, ignoring null.
	 * @param image .
	 */
	public void addItem(final ImageItem image) {
	    if(image != null) {
	        if (this.items == null) {
	            this.items = new ArrayList();
	        }
	        this.items.add(image);
	    }
	    
	}
}
