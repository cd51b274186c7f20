/*
 * A picture item whose type is always img; the constructor sets all eight values, size included,
 * and they are only read through getters afterwards. MnPaperReader wraps a lone ImageItem in a
 * one-picture ImageGroup, stored under its src, so that the picture viewer can find it.
 */
package com.obletec.bplusc.reader.paper;

/**
 * One picture of an article or of an image group.
 */
public class ImageItem extends ContentItem
{
	private String src;
	private String alt;
	private String title;
	private String content;
	private String caption;
	private String styleClass;
	private int width;
	private int height;

	public ImageItem(int id, String src, String alt, String title, String content, String caption,
			String styleClass, int width, int height)
	{
		super(Type.img, id);
		this.src = src;
		this.alt = alt;
		this.title = title;
		this.content = content;
		this.caption = caption;
		this.styleClass = styleClass;
		this.width = width;
		this.height = height;
	}

	public final String getSrc()
	{
		return src;
	}

	public final String getAlt()
	{
		return alt;
	}

	public final String getTitle()
	{
		return title;
	}

	public final String getContent()
	{
		return content;
	}

	public final String getCaption()
	{
		return caption;
	}

	public final String getStyleClass()
	{
		return styleClass;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}
}
