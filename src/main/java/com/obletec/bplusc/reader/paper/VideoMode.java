package com.obletec.bplusc.reader.paper;

/**
 * One playable stream of a video: its url and its quality ("high", "mid" or other).
 */
public class VideoMode
{
	public String url;

	public String quality;

	public VideoMode(String url, String quality)
	{
		this.url = url;
		this.quality = quality;
	}
}
