package com.obletec.bplusc.reader.paper;

import java.util.ArrayList;

/**
 * A group of pictures shown with one cover in the article and one by one in the picture viewer.
 */
public class ImageGroup extends ContentItem
{
	public ArrayList<ImageItem> images = new ArrayList<ImageItem>();

	private String src;
	private String title;

	public ImageGroup(int id, String src, String title)
	{
		super(Type.imggroup, id);
		this.src = src;
		this.title = title;
	}

	public final String getSrc()
	{
		return src;
	}

	public final String getTitle()
	{
		return title;
	}

	public final int getImageCount()
	{
		return images.size();
	}

	@Override
	public String toString()
	{
		return "ImageGroup[" + getId() + ", " + title + ", " + images.size() + "]";
	}
}
