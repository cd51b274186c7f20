package com.obletec.bplusc.reader.paper;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.util.ErrorMessages;

/**
 * Screen and URL helpers of the newspaper reader.
 */
public final class DisplayUtils
{
	private DisplayUtils()
	{
	}

	/**
	 * Metrics of the default display.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (manager != null)
		{
			manager.getDefaultDisplay().getMetrics(metrics);
		}
		else
		{
			metrics.setTo(context.getResources().getDisplayMetrics());
		}
		return metrics;
	}

	/**
	 * Escapes the characters a URL may not carry as they are (spaces, quotes, non-ASCII ...);
	 * the URL's own delimiters stay. null stays null.
	 */
	public static String encodeUrl(String url)
	{
		if (url == null)
		{
			return null;
		}
		StringBuilder sb = new StringBuilder();
		byte[] bytes;
		try
		{
			bytes = url.trim().getBytes("UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			return url;
		}
		for (byte b : bytes)
		{
			int c = b & 0xff;
			if (c > 0x20 && c < 0x7f && c != '"' && c != '<' && c != '>' && c != '\\' && c != '^'
					&& c != '`' && c != '{' && c != '|' && c != '}')
			{
				sb.append((char) c);
			}
			else
			{
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
			}
		}
		return sb.toString();
	}

	/**
	 * The reader page URL for a URL shown in the picture viewer: the anchor part is dropped and
	 * the rest encoded.
	 */
	public static String toReaderUrl(String url)
	{
		if (url == null)
		{
			return null;
		}
		int anchor = url.indexOf('#');
		if (anchor >= 0)
		{
			url = url.substring(0, anchor);
		}
		return encodeUrl(url);
	}

	/**
	 * The server page URL of a given page type for a content id, with the device id as cm.
	 */
	public static String buildUrl(int type, String contentId)
	{
		return "http://" + ErrorMessages.getServerAddress() + "/rbc/p/content.jsp?vt=3&type=" + type
				+ "&bid=" + contentId + "&cm=" + HttpUtils.getDeviceId();
	}
}
