/*
 * Holds an int mode and an enabled flag that starts false; the setters only store values, and
 * nothing here reads them back.
 */
package com.obletec.bplusc.reader.comic;

public final class ComicFlags {
	protected int mode;
	protected boolean enabled = false;

	/**
	 * 设置模式。
	 * 
	 * @param mode
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 开启。
	 */
	public final void enable() {
		this.enabled = true;
	}

	/**
	 * 关闭。
	 */
	public final void disable() {
		this.enabled = false;
	}

}
