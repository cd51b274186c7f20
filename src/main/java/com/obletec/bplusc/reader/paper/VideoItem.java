package com.obletec.bplusc.reader.paper;

import java.util.ArrayList;

/**
 * A video or audio item of an article: cover, main url and the other streams.
 */
public class VideoItem extends ContentItem
{
	private String url;
	private String coverUrl;
	private ArrayList<VideoMode> modes = new ArrayList<VideoMode>();

	public VideoItem(Type type, int id, String url, String coverUrl)
	{
		super(type, id);
		this.url = url;
		this.coverUrl = coverUrl;
	}

	public final String getUrl()
	{
		return url;
	}

	public final String getCoverUrl()
	{
		return coverUrl;
	}

	public final ArrayList<VideoMode> getModes()
	{
		return modes;
	}
}
