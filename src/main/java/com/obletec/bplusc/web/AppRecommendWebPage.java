package com.obletec.bplusc.web;

import android.content.Intent;
import android.net.Uri;

/**
 * The app recommendation page. Download links (.apk) are handed to the system instead of being
 * opened in the page.
 */
public class AppRecommendWebPage extends CommonWebPage
{
	@Override
	protected boolean onPageLink(String link)
	{
		if (link != null && link.toLowerCase().endsWith(".apk"))
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			return true;
		}
		return false;
	}
}
