/*
 * Handles the rank page's messages: what 21 carries a block data response and what 1 reports a
 * downloaded image. A type-21 response is dropped when its queued URL differs from the current
 * request or the page was cancelled. The result code in arg1 is checked next: -2 shows a toast and
 * closes a standalone page, while -1 and 7071 open an error dialog whose callback can request the
 * data again. A good response is bound, its blocks built and updated, loading ended and the view
 * scrolled to the top.
 */
package com.obletec.bplusc.reader.ui.block;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.paper.BlockListView2;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

final class RankPageHandler extends Handler {
	final RankOtherPage page;

	RankPageHandler(RankOtherPage activity){
		super();
		page = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message is ignored once the page has no content view.
		if(page.contentView == null){
			return;
		}

		// 21: block data response
		if (msg.what == 21) {
			// Each type-21 message removes one queued URL; it goes on only if that URL matches
			// requestUrl (a null requestUrl skips the match) and the page is not cancelled.
			String deVipUrl = (String) RankOtherPage.urlQueue.poll();
			if (((page.requestUrl != null && !page.requestUrl
							.equalsIgnoreCase(deVipUrl)) || (page.cancelled)) ) {
				return;
			}
		}

		// The result code applies to both message kinds, so an image message whose arg1 is -2 also
		// ends loading and closes a standalone page.
		final String resultCode = String.valueOf(msg.arg1);
		if(resultCode != null && resultCode.equals("-2")){
			if (page.loadingDialog.isShowing()) {
				page.loadingDialog.dismiss();
			}
			page.onLoadFinished(false);
			Toast.makeText(RankOtherPage.activity, ErrorMessages.getMessage(resultCode), Toast.LENGTH_SHORT).show();
			if(!page.embedded){
				page.finish();
			}
			return;
		}

		// A dialog is opened only if none is already showing; its callback gets the message so a
		// retry can check that it was a data response.
		if(resultCode != null && (resultCode.equalsIgnoreCase("-1") || resultCode.equalsIgnoreCase("7071"))){
			if (page.loadingDialog.isShowing()) {
				page.loadingDialog.dismiss();
			}
			page.onLoadFinished(false);
			if(!ErrorDialogHelper.isDialogShowing(RankOtherPage.activity)){
				ErrorDialogHelper errorHelper = new ErrorDialogHelper(RankOtherPage.activity);
				errorHelper.showError(resultCode, new ResendLoginCallback(this, msg));
			}

			return;
		}
		if (msg.what == 21) {
			ResponseDocument responseDocument = (ResponseDocument) msg.obj;
			// A null payload ends loading as failed and shows the network hint, but the page stays
			// open.
			if (responseDocument == null) {
				// 错误提示
				if (page.loadingDialog.isShowing()) {
					page.loadingDialog.dismiss();
				}
				page.onLoadFinished(false);
				Toast.makeText(RankOtherPage.activity, RankOtherPage.activity.getText(R.string.network_error_hint),
						Toast.LENGTH_LONG).show();
				return;
			}

			// Binds the response with the current page parameter, then builds and updates the
			// blocks, and only after that dismisses the dialog and reports success.
			page.bindResponse(responseDocument, page.pageParam);
			page.initBlocks();
			page.updateBlocks();
			if (page.loadingDialog.isShowing()) {
				page.loadingDialog.dismiss();
			}
			page.onLoadFinished(true);

			if (page.scrollView != null) {
				page.scrollView.scrollTo(0, 0);
			}
		}
		// 1: image loaded
		if (msg.what == 1 && page.blockViews != null) {
			// The same URI-to-path pair from the bundle is put into the cache of each block class
			// present, and every non-null block then gets onShow.
			for (int i = 0; i < page.blockViews.size(); i++) {
				// 图片管理
				if (page.blockViews.get(i) != null) {
					Bundle bundle = msg.getData();

					if(page.blockViews.get(i) instanceof CoverListBlock){
						CoverListBlock.putCoverUri(bundle.getString("image_uri"), Uri.parse(bundle.getString("image_path")));
					}

					if(page.blockViews.get(i) instanceof AdvertBlockView){
						AdvertBlockView.putImageUri(bundle.getString("image_uri"), Uri.parse(bundle.getString("image_path")));
					}

					if(page.blockViews.get(i) instanceof ThreeCoverBlock){
						ThreeCoverBlock.cacheUri(bundle.getString("image_uri"), Uri.parse(bundle.getString("image_path")));
					}

					if(page.blockViews.get(i) instanceof BlockListView2){
						BlockListView2.putUri(bundle.getString("image_uri"), Uri.parse(bundle.getString("image_path")));
					}
					
					((BaseBlockView)page.blockViews.get(i)).onShow();
				}
			}
		}
	}
}
