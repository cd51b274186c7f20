package com.obletec.bplusc.reader.paper;

/**
 * One item of a newspaper article. The type decides which subclass the item is: paragraph is a
 * TextParagraph, img an ImageItem, imggroup an ImageGroup, video and audio a VideoItem.
 */
public class ContentItem
{
	/**
	 * Kinds of article items.
	 */
	public enum Type
	{
		paragraph, img, imggroup, video, audio
	}

	public Type type;

	private int id;

	public ContentItem(Type type, int id)
	{
		this.type = type;
		this.id = id;
	}

	public final int getId()
	{
		return id;
	}
}
