package com.obletec.bplusc.reader;

/**
 * 滑动状态监听器
 */
public interface ScrollStateListener {
	/**
	 * 触摸模式变化回调
	 * @param touchMode
	 */
	public void onTouchModeChanged(int touchMode);
}
