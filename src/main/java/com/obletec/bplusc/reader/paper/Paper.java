/*
 * Holds an article's title and two tab strings that are fixed at construction, plus a contents
 * list that callers fill.
 */
package com.obletec.bplusc.reader.paper;

import java.util.ArrayList;

/**
 * One newspaper article: title, column tabs and its items (ContentItem).
 */
public class Paper
{
	private String title;
	private String newsTab;
	private String newsTabLocal;
	/**
	 * This is a raw list, so any element type is accepted, and getContents returns this same list,
	 * so callers' additions land here.
	 */
	private ArrayList contents = new ArrayList();

	public Paper(String title, String newsTab, String newsTabLocal)
	{
		this.title = title;
		this.newsTab = newsTab;
		this.newsTabLocal = newsTabLocal;
	}

	public final String getTitle()
	{
		return title;
	}

	public final String getNewsTab()
	{
		return newsTab;
	}

	public final String getNewsTabLocal()
	{
		return newsTabLocal;
	}

	public final ArrayList getContents()
	{
		return contents;
	}
}
