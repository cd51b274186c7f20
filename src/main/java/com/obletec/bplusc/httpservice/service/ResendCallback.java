/*
 * Replays a download-related request after the login flow reports its result, choosing the request
 * by the kind captured at construction. On true, kind 20 shows loading and sends
 * currentDownloadData again through a new generic presenter, kind 8 calls requestDownloadContent,
 * and kind 82 only shows loading; false, or any other kind, does nothing.
 */
package com.obletec.bplusc.httpservice.service;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.DownloadContentPresenter;

final class ResendCallback implements LoginResendCallback
{
	final DownloadResultHandler owner;
	private final int requestCode;
	
	ResendCallback(final DownloadResultHandler owner, final int requestCode)
	{
		super();
		this.owner = owner;
		this.requestCode = requestCode;
	}

	@Override
	public final void resendRequest(boolean result)
	{
		if(result){
			if(requestCode == 20){
				this.owner.controller.showLoading();
				this.owner.controller.presenter = new DownloadContentPresenter(DownloadContentController.sContext, this.owner.controller.requestHandler, DownloadAction.GENERALIZATION_HTTP);
				// requestBundle is refilled only when it already exists; otherwise it is sent as
				// it is.
				if(this.owner.controller.requestBundle!=null){
					this.owner.controller.requestBundle.clear();
					this.owner.controller.requestBundle.putSerializable("downloadData", this.owner.controller.currentDownloadData);
				}
				this.owner.controller.presenter.sendRequest(this.owner.controller.requestBundle);
			}else if(requestCode == 8){
				this.owner.controller.showLoading();
				this.owner.controller.requestDownloadContent();
			}else if(requestCode == 82){
				this.owner.controller.showLoading();
			}
		}
	}


}
