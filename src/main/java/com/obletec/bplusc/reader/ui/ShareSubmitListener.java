/*
 * Submit handler for ShareWeiboActivity that hides the soft keyboard, builds activity.shareText
 * and calls shareToWeibo. Blank input is replaced by default text: the share_service_hint string
 * when shareMode is 1 and shareSubject otherwise, each followed by share_wibo_hint.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melderio.client.dsxs.R;

final class ShareSubmitListener implements 
	android.view.View.OnClickListener{
	
	final ShareWeiboActivity activity;
	ShareSubmitListener(ShareWeiboActivity param) {
		this.activity = param;
	}
	@Override
	public final void onClick(View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
	    imm.hideSoftInputFromWindow(activity.contentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    imm.hideSoftInputFromInputMethod(activity.contentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  
	    activity.shareText = activity.contentInput.getText().toString().trim();
	    if (activity.shareText.equals("")) {
	    	if (activity.shareMode == 1) {
		    	activity.shareText = activity.getString(R.string.share_service_hint) 
		    			+ activity.getString(R.string.share_wibo_hint);
	    	}
	    	else {
	    		activity.shareText = activity.shareSubject + activity.getString(R.string.share_wibo_hint);
	    	}
	    }
	    
	    // Text of 100 or more characters keeps only its first 100, so a 130-character text becomes
	    // 100 characters.
	    if(activity.shareText.length()>=100)
	    {
		    activity.shareText =  activity.shareText.substring (0, 100) ;
	    }

	    activity.shareToWeibo();
	}

};
