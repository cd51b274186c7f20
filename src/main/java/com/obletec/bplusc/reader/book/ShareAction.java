package com.obletec.bplusc.reader.book;

/**
 * 分享时触发的动作。
 *
 */
public enum ShareAction
{
	/** 用户点击了分享按钮 */
	SHARE,

	/** 用户点击了笔记按钮 */
	NOTE
}
