/*
 * Closes the controller's prompt dialog when the view it is attached to is clicked; the controller
 * reference is used only to reach that dialog.
 */
package com.obletec.bplusc.httpservice.service;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	final DownloadContentController controller;
		
	DismissClickListener(final DownloadContentController controller)
	{
		super();
		this.controller = controller;
	}

	/**
	 * 取消
	 */
	@Override
	public final void onClick(View v)
	{
		controller.promptDialog.dismiss();
	}

}
