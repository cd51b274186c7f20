package com.obletec.bplusc.reader;

/**
 * 进度调整监听器
 */
public interface TtsProgressListener {
	/**
	 * 进度改变
	 * @param index
	 */
	public void onProgressChanged(int index);
}
