/*
 * Holds a cover image's url, width and height; toString prints all three.
 */
package com.obletec.bplusc.download.model;

/**
 * 书籍封面图片的信息
 */
public final class LogoInfo {

	public String url;
	public int width;
	public int height;

	public final String toString() {
		return "LogoInfo [url=" + url + ", width=" + width + ", height="
				+ height + "]";
	}
}
