/*
 * Requests the recommendation message list with a timestamp and recommendType "1". The reply goes
 * to a RecommendHandler bound to the constructing thread's Looper.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.presenter.RecommendMsgListPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class RecommendRequester {
	Context context;
	boolean paused = false;
	
	private Handler handler = new RecommendHandler(this);

	public RecommendRequester(Context context) {
		this.context = context;
	}
	
	public final void requestRecommend(){
		// The pattern gives 17 digits: four for the year, two each for month, day, hour, minute
		// and second, and three for milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String time=sdf.format(new Date());
    	RecommendMsgListPresenter recommendMsgListPresenter = new RecommendMsgListPresenter(context, handler);
    	Bundle bundle = new Bundle();
		bundle.putString("timestamp", time);	
		bundle.putString("recommendType", "1");	
		recommendMsgListPresenter.sendRequest(bundle);
	}
}
