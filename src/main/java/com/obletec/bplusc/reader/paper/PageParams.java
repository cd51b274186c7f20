/*
 * Holds five string values of one page, set once by the constructor and read back through getters
 * that subclasses cannot override.
 */
package com.obletec.bplusc.reader.paper;

/**
 * The share and comment values of one newspaper page, as its script reports them.
 */
public class PageParams
{
	private String pageUrl;
	private String shareUrl;
	private String picUrl;
	private String sr;
	private String commentIds;

	public PageParams(String pageUrl, String shareUrl, String picUrl, String sr, String commentIds)
	{
		this.pageUrl = pageUrl;
		this.shareUrl = shareUrl;
		this.picUrl = picUrl;
		this.sr = sr;
		this.commentIds = commentIds;
	}

	public final String getPageUrl()
	{
		return pageUrl;
	}

	public final String getShareUrl()
	{
		return shareUrl;
	}

	public final String getPicUrl()
	{
		return picUrl;
	}

	public final String getSr()
	{
		return sr;
	}

	public final String getCommentIds()
	{
		return commentIds;
	}

	@Override
	public String toString()
	{
		// A null field prints as "null", and commentIds is printed under the label "ids", so this
		// text does not mirror the field names exactly.
		return "url=" + pageUrl + ", shareUrl=" + shareUrl + ", picUrl=" + picUrl + ", sr=" + sr + ", ids=" + commentIds;
	}
}
