package com.obletec.bplusc.web;

import android.net.Uri;
import com.obletec.bplusc.util.ErrorMessages;

/**
 * The weibo binding page reached from sharing: it carries the text to share (CONTENT_TAG), the
 * content id (CONTENT_ID_TAG), the chosen weibo list (WEIBO_LIST_TAG) and where the share began
 * (BIND_FROM_TAG) to the binding page of the server, which finishes the share after binding.
 */
public class BSView extends CommonWebPage
{
	@Override
	protected String buildUrl(String url)
	{
		if (url != null)
		{
			return url;
		}
		StringBuilder sb = new StringBuilder("http://" + ErrorMessages.getServerAddress() + "/bindWeibo?");
		Object list = getIntent().getExtras() == null ? null : getIntent().getExtras().get("WEIBO_LIST_TAG");
		sb.append("weibo=").append(Uri.encode(list == null ? "" : String.valueOf(list)));
		sb.append("&contentId=").append(Uri.encode(String.valueOf(getIntent().getStringExtra("CONTENT_ID_TAG"))));
		sb.append("&content=").append(Uri.encode(String.valueOf(getIntent().getStringExtra("CONTENT_TAG"))));
		sb.append("&from=").append(Uri.encode(String.valueOf(getIntent().getStringExtra("BIND_FROM_TAG"))));
		return sb.toString();
	}
}
