package com.obletec.bplusc.reader.paper;

/**
 * Reader action
 * 
 */
public enum ReaderAction {
	/**
	 * Font increase
	 */
	FONT_INCREASE,
	/**
	 * Font decrease
	 */
	FONT_DECREASE,
	/**
	 * Night mode
	 */
	NIGHT_MODE,
	/**
	 * Light up
	 */
	LIGHT_UP,
	/**
	 * Light down
	 */
	LIGHT_DOWN
};
