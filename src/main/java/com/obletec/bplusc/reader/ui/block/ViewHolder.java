/*
 * Keeps one advert item's image view and list position, with its owning AdvertBlockView.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.ImageView;

final class ViewHolder {
	final AdvertBlockView parent;

	ViewHolder(AdvertBlockView adView){
		super();
		parent = adView;
	}
    public ImageView image;
    
    public int position;
}
