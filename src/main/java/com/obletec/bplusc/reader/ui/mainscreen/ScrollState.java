package com.obletec.bplusc.reader.ui.mainscreen;

/**
 * 滑动页面的状态
 */
enum ScrollState {

	/**
	 * 当前所在页面为左
	 */
	STATE_LEFT,
	/**
	 * 当前所在页面为中
	 */
	STATE_CENTRAL,

	/**
	 * 当前所在页面为右
	 */
	STATE_RIGHT
}
