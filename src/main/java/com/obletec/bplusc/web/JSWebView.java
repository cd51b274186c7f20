package com.obletec.bplusc.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import com.obletec.bplusc.util.Logger;
import java.io.File;
import java.util.HashMap;

/**
 * A web view whose page scripts call back into the app through the "client" object:
 * client.callBack(action, params), where action names a BPlusCWebView.Actions constant and params
 * is a query string (name=value&...). The call arrives in onCallBack on the UI thread.
 */
public class JSWebView extends BPlusCWebView
{
	private static Context appContext;

	public JSWebView(Context context)
	{
		super(context);
		init(context);
	}

	public JSWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		appContext = context.getApplicationContext();
		addJavascriptInterface(new ScriptBridge(), "client");
	}

	/**
	 * Handles one call from the page; subclasses add their actions.
	 */
	public void onCallBack(Actions actions, HashMap data)
	{
		Logger.debug("JSWebView", "onCallBack " + actions + " " + data);
		if (getContext() instanceof PersonalWebPage)
		{
			((PersonalWebPage) getContext()).onCallBack(actions);
		}
	}

	/**
	 * Deletes the files of the web view cache.
	 */
	public static void clearHTTPCache()
	{
		if (appContext == null)
		{
			return;
		}
		File cacheDir = appContext.getCacheDir();
		if (cacheDir != null)
		{
			File[] files = cacheDir.listFiles();
			if (files != null)
			{
				for (File file : files)
				{
					if (file.getName().toLowerCase().startsWith("webview"))
					{
						deleteFile(file);
					}
				}
			}
		}
	}

	private static void deleteFile(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				deleteFile(child);
			}
		}
		file.delete();
	}

	static HashMap<String, String> parseParams(String params)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		if (params == null)
		{
			return map;
		}
		for (String pair : params.split("&"))
		{
			if (pair.length() == 0)
			{
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try
			{
				value = java.net.URLDecoder.decode(value, "UTF-8");
			}
			catch (Exception e)
			{
				// kept as it came
			}
			map.put(name, value);
		}
		return map;
	}

	/**
	 * The object the page scripts see as "client".
	 */
	final class ScriptBridge
	{
		@JavascriptInterface
		public void callBack(final String action, final String params)
		{
			final Actions actions;
			try
			{
				actions = Actions.valueOf(action);
			}
			catch (Exception e)
			{
				Logger.debug("JSWebView", "unknown action " + action);
				return;
			}
			final HashMap data = parseParams(params);
			post(new Runnable()
			{
				@Override
				public void run()
				{
					onCallBack(actions, data);
				}
			});
		}
	}
}
