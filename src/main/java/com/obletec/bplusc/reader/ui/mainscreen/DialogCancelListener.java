/*
 * Turns a CancelListener cancel event into a CancelCallback call: cancel dismisses the dialog held
 * statically by SMS_wakeup first, then calls onCancel.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import com.obletec.bplusc.view.CancelListener;

/**
 * 取消对话框操作的监听器.
 * 
 */
final class DialogCancelListener implements CancelListener 
{

	/**
	 * 取消操作的反馈接口 
	 */
	private final CancelCallback callback;

	/**
	 * 构造器
	 * 
	 * @param cancelCallback 取消操作的反馈接口
	 */
	DialogCancelListener(CancelCallback cancelCallback) 
	{
		callback = cancelCallback;
	}

	@Override
	public void cancel() 
	{
		SMS_wakeup.dialog.dismiss();
		callback.onCancel();
	}
}
