package com.obletec.bplusc.reader.ui.mainscreen;

/**
 * 处理取消对话框的事件的反馈接口. 
 * 
 *
 */
public interface CancelCallback 
{

	/**
	 * 取消操作回调
	 */
	public void onCancel();
}
