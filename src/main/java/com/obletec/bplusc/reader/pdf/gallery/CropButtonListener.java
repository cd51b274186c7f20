/*
 * Forwards clicks on the crop toolbar buttons to the view's crop listener, then hides the toolbar.
 */
package com.obletec.bplusc.reader.pdf.gallery;

import android.view.View;

/**
 * +
 * 通过一个监听函数，处理相关的操作。
 * +
 */
final class CropButtonListener implements View.OnClickListener {
	final CropImageView cropview;

	CropButtonListener(CropImageView view) {
		cropview = view;
	}

	public final void onClick(View view) {
		
		int id = view.getId();
		
		// Ids 0, 1 and 2 are the crop, reset and cancel buttons, as numbered by showCropToolbar;
		// any other id is ignored.
		switch(id){
			
			case 0:
				cropview.cropListener.onCrop();
				cropview.toolbarLayout.setVisibility(View.GONE);
				break;
			case 1:
				cropview.cropListener.onReset();
				cropview.toolbarLayout.setVisibility(View.GONE);
				break;
			case 2:
				cropview.cropListener.onCancel();
				cropview.toolbarLayout.setVisibility(View.GONE);
				break;
			default:
				break;
				
		}
	}
	
};
