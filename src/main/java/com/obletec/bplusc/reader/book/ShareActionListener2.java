/*
 * Callback interface that receives which ShareAction, SHARE or NOTE, was triggered.
 */
package com.obletec.bplusc.reader.book;

/**
 * 分享动作监听器。
 * 实现此接口,可以监听分享时触发的动作。
 *
 */
public interface ShareActionListener2
{
	public void onShareAction(ShareAction shareAction);
}
