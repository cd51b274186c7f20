package com.obletec.bplusc.web;

import android.net.Uri;

/**
 * The share page of a newspaper page. The share values the reader passes (SHARE_CONTENT_SHARE_URL,
 * SHARE_CONTENT_PIC_URL, SHARE_CONTENT_SR, SET_COMMENT_IDS) go to the page as query parameters.
 */
public class ShareWebPage extends CommonWebPage
{
	@Override
	protected String buildUrl(String url)
	{
		if (url == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder(url);
		append(sb, "shareUrl", getIntent().getStringExtra("SHARE_CONTENT_SHARE_URL"));
		append(sb, "picUrl", getIntent().getStringExtra("SHARE_CONTENT_PIC_URL"));
		append(sb, "sr", getIntent().getStringExtra("SHARE_CONTENT_SR"));
		append(sb, "ids", getIntent().getStringExtra("SET_COMMENT_IDS"));
		return sb.toString();
	}

	private static void append(StringBuilder sb, String name, String value)
	{
		if (value == null || value.length() == 0)
		{
			return;
		}
		sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(Uri.encode(value));
	}
}
