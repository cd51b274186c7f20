/*
 * HTTP GET client for the portal check that keeps the outcome of its last request in fields.
 * sendGet fills the status code, redirect target, response host, body and cookie, and the getters
 * read them back afterwards. Read the getters after sendGet returns, because the next sendGet
 * overwrites them. Diagnostics go both to Logger and to a log file that is appended to.
 */
package com.renvilia.reader.wifi.portal;

import com.obletec.bplusc.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PortalHttpClient
{
	private HttpURLConnection connection;
	private final String serverAddress = System.getProperty("portal.address", "203.0.113.140");
	/**
	 * Appended to by writeLog, which first creates the file if it is missing.
	 */
	private String logFilePath = "/sdcard/g3wlan.log";
	private String cookie = null;
	private String responseBody = null;
	private String host = null;
	private int lastResponseCode = 0;
	private String redirectLocation = "";

	/**
	 * Appends a local-time stamp, the message and a blank line; I/O failures are caught and
	 * dropped, so they do not reach sendGet.
	 */
	private void writeLog(final String msg)
	{
		File portalLogFile;
		BufferedWriter writer;

		portalLogFile = new File(logFilePath);
		if (!portalLogFile.exists())
		{
			try
			{
				portalLogFile.createNewFile();
			}
			catch (IOException e)
			{
			}
		}

		writer = null;
		try
		{
			writer = new BufferedWriter(new FileWriter(logFilePath, true));
			// hh is a 12-hour clock with no AM/PM marker; for example, 13:05 is written as 01:05.
			writer.append((new SimpleDateFormat("MM-dd hh:mm:ss  ")).format(new Date(System.currentTimeMillis())));
			writer.append(msg);
			writer.append(("\r\n\r\n"));
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (null != writer)
			{
				try
				{
					writer.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	public final String getHost2()
	{
		return PortalHttpClient.this.host;
	}

	/**
	 * Returns true for 200, 301 and 302, and false for any other status or any exception; callers
	 * tell these cases apart with getResponseCode. If an exception occurs before the status is
	 * read, the previous code and redirect location remain.
	 */
	public final boolean sendGet(final String url)
	{
		int i;
		BufferedReader reader;
		StringBuffer sb;
		String strLine;

		try
		{
			try
			{
				connection = (HttpURLConnection)(new URL(url)).openConnection();
				HttpURLConnection.setFollowRedirects(false);
				connection.setDoInput(true);

				if ("POST".equals("GET"))
				{
					connection.setDoOutput(true);
				}
				else
				{
					connection.setDoOutput(false);
				}

				connection.setReadTimeout(60000);
				connection.setConnectTimeout(50000);
				connection.setRequestProperty("Accept-Charset", "gb2312");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestProperty("User-Agent", "G3WLAN");
				// Redirects are not followed, so a 301 or 302 is visible to the caller instead of
				// being resolved to the final page.
				connection.setInstanceFollowRedirects(false);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				writeLog(("initHttpConn exception: " + e.getMessage()));
			}

			// Reset before connecting, so a failed or redirected call leaves no body or host from
			// an earlier call.
			responseBody = null;
			host = null;

			connection.setRequestMethod("GET");
			connection.connect();

			i = connection.getResponseCode();
			Logger.info("G3WLANHttp", "GET response code: " + i);
			writeLog(("GET response code: " + i));

			this.lastResponseCode = i;

			if ((302 == i) || (301 == i))
			{
				// Kept for getRedirectLocation; no body is read on a redirect.
				this.redirectLocation = connection.getHeaderField("Location");
				connection.disconnect();
			}
			else if (200 == i)
			{
				// Host of the final URL; LoginCheckThread compares it with the check URL's host.
				this.host = connection.getURL().getHost();

				final String strHeader = connection.getHeaderField("Set-Cookie");
				Logger.info("AuthenPortal", (new StringBuilder(String.valueOf(0))).append("____setcookie of SendDataGet(): ").append(strHeader).toString());

				if (null != strHeader)
				{
					this.cookie = strHeader.trim();
					Logger.info("AuthenPortal", "set cookie of SendDataGet(): " + this.cookie);
				}

				// The body is decoded as gb2312 and rebuilt line by line with CRLF endings, so the
				// original line terminators are not kept.
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "gb2312"));
				sb = new StringBuffer();

				while ((strLine = reader.readLine()) != null)
				{
					sb.append((new StringBuilder(String.valueOf(strLine))).append("\r\n").toString());
				}

				this.responseBody = sb.toString();
				Logger.info("AuthenPortal", "Response of SendDataGet(): " + this.responseBody);

				reader.close();
				connection.getInputStream().close();
				connection.disconnect();
			}
			else
			{
				connection.disconnect();
				return false;
			}
		}
		catch (Exception e)
		{
			responseBody = null;

			Logger.info("G3WLANHttp", "sendDataGet exception: " + e.getMessage());
			writeLog(("sendDataGet exception: " + e.getMessage()));

			e.printStackTrace();
			return false;
		}
		return (true);
	}

	public final String getResponseBody()
	{
		return (responseBody);
	}

	public final int getResponseCode()
	{
		return (lastResponseCode);
	}

	public final String getRedirectLocation()
	{
		return (redirectLocation);
	}
}
