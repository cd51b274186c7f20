/*
 * Handles the confirm tap of a ChapterBuyPanel by building a purchase request from the panel's
 * package-private fields and handing it to one of two presenters. Both presenters are rebuilt on
 * every click with the shared handler of ChapterProductInfo's singleton, so replies go to that
 * handler rather than back to this listener. The panel's buyType picks which presenter receives
 * the Bundle.
 */
package com.obletec.bplusc.reader;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.BatchSubscribeChapterPresenter;
import com.obletec.bplusc.presenter.SubscribeContentPresenter;

import java.util.HashMap;

final class ChapterBuyClickListener implements View.OnClickListener
{
    final ChapterBuyPanel chapterBuyPanel;

    ChapterBuyClickListener(ChapterBuyPanel panel)
    {
        this.chapterBuyPanel = panel;
    }

    @Override
    public final void onClick(View v)
    {
        // New presenters are made on each click and replace the panel's earlier ones, so the panel
        // always holds those of the latest request.
        chapterBuyPanel.orderPresenter = new SubscribeContentPresenter(chapterBuyPanel.context, ChapterProductInfo.getInstance()
                .handler);

        chapterBuyPanel.monthPresenter = new BatchSubscribeChapterPresenter(chapterBuyPanel.context, ChapterProductInfo.getInstance()
        		.handler);
        
        // A buyType of 3 sends the batch request, which carries bookId and the chapterIds list
        // instead of a single chapterId; every other value, including the default 0, takes the
        // single-order path below.
        if (chapterBuyPanel.buyType == 3)
        {
        	Bundle bundle = new Bundle();
        	bundle.putString("bookId", chapterBuyPanel.bookId);
        	bundle.putString("productId", chapterBuyPanel.productId);
        	bundle.putSerializable("chapterId", chapterBuyPanel.chapterIds);
        	bundle.putInt("counter", chapterBuyPanel.counter);
        	bundle.putString("simsi", chapterBuyPanel.simsi);
        	bundle.putString("stoken", chapterBuyPanel.stoken);
        	
			chapterBuyPanel.monthPresenter.sendRequest(bundle);
        }
        else
        {
        	Bundle bundle = new Bundle();
        	bundle.putString("productId", chapterBuyPanel.productId);
        	bundle.putString("contentId", chapterBuyPanel.contentId);
        	bundle.putString("chapterId", chapterBuyPanel.chapterId);
        	// fascicleId and verifyCode are put as explicit nulls, so their keys exist in the
        	// Bundle with no value.
        	bundle.putString("fascicleId", null);
        	bundle.putString("catalogId", chapterBuyPanel.catalogId);
        	bundle.putInt("count", chapterBuyPanel.count);
        	bundle.putInt("counter", chapterBuyPanel.counter);
        	bundle.putString("simsi", chapterBuyPanel.simsi);
        	bundle.putString("stoken", chapterBuyPanel.stoken);
        	bundle.putString("verifyCode", null);
        	// HashMap is Serializable, which lets the map travel in the Bundle under the key
        	// "hesders" with the value of getEncodedMsisdn.
        	HashMap<String,Object> hesders = new HashMap<String,Object> ();
        	LoginModel loginModel = LoginModel.getInstance(chapterBuyPanel.context);
	        hesders.put("x-obletec-msisdn", loginModel.getEncodedMsisdn());
	        bundle.putSerializable("hesders", hesders);
        	
        	chapterBuyPanel.orderPresenter.sendRequest(bundle);
        }
    }
}
