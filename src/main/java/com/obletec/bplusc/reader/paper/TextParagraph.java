package com.obletec.bplusc.reader.paper;

/**
 * A text paragraph of an article, kept as its lines.
 */
public class TextParagraph extends ContentItem
{
	private String[] lines;

	public TextParagraph(int id, String[] lines)
	{
		super(Type.paragraph, id);
		this.lines = lines;
	}

	public final String[] getLines()
	{
		return lines;
	}
}
