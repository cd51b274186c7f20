package com.obletec.bplusc.reader.book;

/**
 * @ClassName: LoadState
 * @Description: 加载状态
 */
public enum LoadState {
	/**
	 * Load states of a book; this enum enforces no order between them.
	 */
	EInit, EWaitingData, EIdle, EStop
}
