/*
 * Sends one GET or POST at a time through an Apache DefaultHttpClient and keeps the last response
 * for later reads of the status, headers and body stream. send reads the network type, picks a
 * proxy, builds a fresh request object and hands off to sendGet or sendPost. Those reset the
 * timeouts, add the standard and caller headers, attach the body for POST and retry transient
 * failures. Callers set the body and extra headers before send, and send clears them and the proxy
 * settings once it returns. All of this state lives in instance fields shared by these methods,
 * with no locking.
 */
package com.obletec.bplusc.httpservice.client;

import android.net.Uri;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download.http.HttpMethod;
import com.obletec.bplusc.httpservice.download.http.ResponseCallback;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 请求客户端
 */
public final class RequestClient
{
	private Uri uri;

	/**
	 * Read from NetworkMonitor on each send. It chooses the bearer headers in applyRequestHeaders
	 * and decides whether the request goes through proxyHost.
	 */
	private NetworkType networkType;

	/**
	 * Built on every send, but attached to the request only when the network type is MOBILE_WAP.
	 */
	private HttpHost proxyHost;

	/**
	 * Together with proxyPort, reset to null and 0 at the end of each send; while both hold those
	 * values, send proxies through the local IP on port 80.
	 */
	private String proxyAddress;

	private ResponseCallback callback;

	// 请求提交消息体
	private Object body;

	/**
	 * Extra caller headers. addHeaders casts their keys and values to String, and each send clears
	 * the map when it finishes.
	 */
	private Map headers;

	/**
	 * 请求头中默认添加的请求头属性
	 */
	private boolean addStandardHeaders;

	/**
	 * A new request object for the chosen method replaces this one (or postRequest) on every send.
	 */
	private HttpGet getRequest;

	private HttpPost postRequest;

	private HttpMethod requestMethod;

	/**
	 * Response from the latest send only, because send clears it before executing.
	 */
	private HttpResponse response;

	private int proxyPort;

	/**
	 * Zero means the 12000 ms default. resetParams reads it on each send, so a new value takes
	 * effect on the next request.
	 */
	private int connectTimeout = 0;

	private int socketTimeout = 0;

	private DefaultHttpClient client;

	private HttpParams params;

	/**
	 * Both timeout fields are still 0 when this runs, so the initial params always get the 12000
	 * ms defaults; resetParams builds new params before each request.
	 */
	public RequestClient()
	{
		try
		{
			// 创建HttpParams以用来设置HTTP参数（这一部分不是必需的）
			params = new BasicHttpParams();

			// 设置连接超时和Socket超时
			if (connectTimeout != 0)
			{
				HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			}
			else
			{
				HttpConnectionParams.setConnectionTimeout(params, 12000);
			}
			if (socketTimeout != 0)
			{
				HttpConnectionParams.setSoTimeout(params, socketTimeout);
			}
			else
			{
				HttpConnectionParams.setSoTimeout(params, 12000);
			}

			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();

			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", sf, 443));

			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			// The thread-safe connection manager lets this one client execute requests from more
			// than one thread.
			client = new DefaultHttpClient(conMgr, params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 打印请求信息
	 * 
	 * @param request
	 *            请求消息体
	 */
	private static void logRequest(String tag, HttpRequest request)
	{
		// Logs the method, the URI, every header with Cookie values masked, the protocol version,
		// and the proxy and local address held in the request params.
		Logger.info(tag, "Print Reques ###");

		RequestLine requestLine = request.getRequestLine();
		String method = requestLine.getMethod();
		Logger.info(tag, "Print Reques RequestLine_Method : " + method);
		String uri = requestLine.getUri();
		Logger.info(tag, "Print Reques RequestLine_Uri : " + uri);

		Header[] headers = request.getAllHeaders();
		for (Header header : headers)
		{
			String name = header.getName();
			String value = header.getValue();
			// 不在日志中输出会话Cookie
			if ("Cookie".equalsIgnoreCase(name))
			{
				value = "***";
			}
			Logger.info(tag, "Print Reques header Name : " + name + " : " + value);
		}

		ProtocolVersion protocolVersion = request.getProtocolVersion();
		String protocolVersionValue = String.valueOf(protocolVersion);
		Logger.info(tag, "Print Reques ProtocolVersion : " + protocolVersionValue);

		// A proxy shows here only when sendGet or sendPost put one on the request for MOBILE_WAP;
		// otherwise "none" is logged.
		HttpParams requestParams = request.getParams();
		if (requestParams != null)
		{
			HttpHost defaultProxy = (HttpHost) requestParams.getParameter(ConnRoutePNames.DEFAULT_PROXY);
			InetAddress inetAddress = ConnRouteParams.getLocalAddress(requestParams);
			String proxyText = (defaultProxy == null) ? "none" : defaultProxy.toHostString();
			String localAddress = (inetAddress == null) ? "none" : inetAddress.toString();

			Logger.info(tag, "Print Reques " + ConnRoutePNames.DEFAULT_PROXY + " : " + proxyText);
			Logger.info(tag, "Print Reques " + ConnRoutePNames.LOCAL_ADDRESS + " : " + localAddress);
		}

		Logger.info(tag, "###");
	}

	/**
	 * 打印回应消息
	 * 
	 * @param response
	 *            回应消息体
	 */
	private static void logResponse(String tag, HttpResponse response)
	{
		// Uses the same layout as logRequest at warn level, masking Set-Cookie values. Any
		// exception inside the try is logged instead of thrown, so a logging failure does not end
		// the send.
		Logger.warn(tag, "Print response ###");
		try
		{
			Header[] headers = response.getAllHeaders();
			for (Header header : headers)
			{
				String name = header.getName();
				String value = header.getValue();
				// 不在日志中输出会话Cookie
				if ("Set-Cookie".equalsIgnoreCase(name))
				{
					value = "***";
				}
				Logger.warn(tag, "Print response header Name : " + name + " : " + value);
			}

			ProtocolVersion protocolVersion = response.getProtocolVersion();
			String protocolVersionValue = String.valueOf(protocolVersion);
			Logger.warn(tag, "Print response ProtocolVersion : " + protocolVersionValue);

			HttpParams responseParams = response.getParams();
			if (responseParams != null)
			{
				HttpHost defaultProxy = (HttpHost) responseParams.getParameter(ConnRoutePNames.DEFAULT_PROXY);
				InetAddress inetAddress = ConnRouteParams.getLocalAddress(responseParams);
				String proxyText = (defaultProxy == null) ? "none" : defaultProxy.toHostString();
				String localAddress = (inetAddress == null) ? "none" : inetAddress.toString();

				Logger.warn(tag, "Print response " + ConnRoutePNames.DEFAULT_PROXY + " : " + proxyText);
				Logger.warn(tag, "Print response " + ConnRoutePNames.LOCAL_ADDRESS + " : " + localAddress);
			}

			StatusLine statusLine = response.getStatusLine();
			Logger.warn(tag, "Print response StatusLine : " + statusLine.toString());

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.error(tag, "Print response error.");
		}

		Logger.warn(tag, "###");
	}

	private void addHeaders(Map extraHeaders)
	{
		// Keys and values are cast to String, so a non-String entry throws a ClassCastException,
		// which escapes send. addHeader appends rather than replaces, so a key that matches a
		// standard header yields two headers.
		Set keys = extraHeaders.keySet();
		Iterator itor = keys.iterator();
		while (itor.hasNext())
		{
			String key = (String) itor.next();
			String value = (String) extraHeaders.get(key);

			switch (requestMethodMap()[requestMethod.ordinal()])
			{
				case 1:
				{
					getRequest.addHeader(key, value);
				}
					break;
				case 2:
				{
					postRequest.addHeader(key, value);
				}
					break;
			}
		}

	}

	/**
	 * 设置请求提交数据
	 */
	private void applyBody()
	{
		// Encodes body.toString() with the platform default charset. With no body the POST goes
		// out without an entity, and a repeat call replaces the entity.
		if (body != null)
		{
			Logger.error("CM_ClientManager", body.toString());
			byte[] bytesPost = body.toString().getBytes();
			ByteArrayEntity byteEntity = new ByteArrayEntity(bytesPost);
			postRequest.setEntity(byteEntity);
		}
	}

	private void applyRequestHeaders()
	{
		// Case 1 is GET and case 2 is POST, as mapped by requestMethodMap; any other method gets
		// no headers at all.
		switch (requestMethodMap()[requestMethod.ordinal()])
		{
			case 1:
			{
				if (addStandardHeaders)
				{
					// 设置请求头
					switch (networkTypeMap()[networkType.ordinal()])
					{
						case 1:
						{
							getRequest.addHeader("x-up-bear-type", "WLAN");
						}
							break;
						case 2:
						{
							getRequest.addHeader("Host", HttpUtils.getLocalIp());
						}
							break;
						case 3:
						{
							getRequest.addHeader("x-up-bear-type", "CMNET");
						}
							break;
					}

					getRequest.addHeader("ClientHash", HttpUtils.buildAuthToken());
					getRequest.addHeader("Client-Agent", ErrorMessages.getAgentName() + "/" + HttpUtils.getResolution()
							+ "/xxxxxxxx");
					getRequest.addHeader("X-Channel-Code", HttpUtils.getDeviceId());
					getRequest.addHeader("APIVersion", "1.0.0");
					getRequest.addHeader("Content-Type", "application/xml");
					getRequest.addHeader("encoding-type", "gzip");

					getRequest.addHeader("user-id", LoginModel.getInstance(HttpUtils.getContext())
							.getUserId());
				}

				// 加入其他的请求头属性
				if (headers != null)
				{
					addHeaders(headers);
				}
			}
				break;
			case 2:
			{
				if (addStandardHeaders)
				{
					// Unlike GET, POST has no MOBILE_WAP case and so no Host header. On WIFI and
					// MOBILE_NET it also sends this user id as the Cookie header when the id is
					// non-empty.
					String authValue = HttpUtils.getUserId();
					// 设置请求头
					switch (networkTypeMap()[networkType.ordinal()])
					{
						case 1:
						{
							postRequest.addHeader("x-up-bear-type", "WLAN");
							if (authValue != null && !"".equals(authValue))
							{
								postRequest.addHeader("Cookie", authValue);
							}
						}
							break;
						case 3:
						{
							postRequest.addHeader("x-up-bear-type", "CMNET");
							if (authValue != null && !"".equals(authValue))
							{
								postRequest.addHeader("Cookie", authValue);
							}
						}
							break;
					}

					postRequest.addHeader("ClientHash", HttpUtils.buildAuthToken());
					postRequest.addHeader("Client-Agent", ErrorMessages.getAgentName() + "/" + HttpUtils.getResolution()
							+ "/xxxxxxxx");
					postRequest.addHeader("X-Channel-Code", HttpUtils.getDeviceId());
					postRequest.addHeader("APIVersion", "1.0.0");
					postRequest.addHeader("Content-Type", "application/xml");
					postRequest.addHeader("encoding-type", "gzip");

					postRequest.addHeader("user-id", LoginModel.getInstance(HttpUtils.getContext())
							.getUserId());
				}

				// 加入其他的请求头属性
				if (headers != null)
				{
					addHeaders(headers);
				}

			}
				break;
		}
	}

	/**
	 * Rebuilds the client params on every send so that timeouts set after construction apply. For
	 * example, setConnectTimeout(5000) followed by send gives a 5000 ms connect timeout and the
	 * default 12000 ms socket timeout.
	 */
	private void resetParams()
	{
		// 创建HttpParams以用来设置HTTP参数（这一部分不是必需的）
		params = new BasicHttpParams();

		// 设置连接超时和Socket超时
		if (connectTimeout != 0)
		{
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		}
		else
		{
			HttpConnectionParams.setConnectionTimeout(params, 12000);
		}
		if (socketTimeout != 0)
		{
			HttpConnectionParams.setSoTimeout(params, socketTimeout);
		}
		else
		{
			HttpConnectionParams.setSoTimeout(params, 12000);
		}

		client.setParams(params);
	}

	/**
	 * Runs up to 3 attempts with a 6 s pause after each retryable failure. An UnknownHostException
	 * ends the loop at once. Returns true whenever execute returned, whatever the HTTP status, so
	 * callers must check getStatusCode.
	 */
	private boolean sendGet()
	{
		boolean ret = false;

		resetParams();

		applyRequestHeaders();

		// Only the WAP network routes through proxyHost, and the proxy is set on the request's own
		// params.
		if (networkType == NetworkType.MOBILE_WAP)
		{
			getRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
		}

		// Worst case is three failures, each followed by a 6000 ms sleep, so about 18 s of waiting
		// plus the three attempts before false is returned.
		for(int retryCount = 0; retryCount < 3; retryCount++){
			boolean isNeedRetry = false;
			try
			{
				// 发送Http请求
				if (getRequest == null)
				{
					Logger.debug("CM_ClientManager", "mHttpGet is NULL " + Thread.currentThread().getName());
				}

				Logger.debug("CM_ClientManager", "Send Request of the thread is " + Thread.currentThread().getName());
				logRequest("newnet", getRequest);
				// response is only assigned on success, so after total failure it stays null from
				// send and getStatusCode gives 0.
				response = client.execute(getRequest);
				ret = true;
				logResponse("newnet", response);
				isNeedRetry = false;
				ret = true;
			}
			catch (UnknownHostException e)
			{ // 域名错误
				e.printStackTrace();
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
				isNeedRetry = true;
				Logger.error("CM_ClientManager", "sendGetRequest method exception message is " + e.toString());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				isNeedRetry = true;
				Logger.error("CM_ClientManager", "sendGetRequest method exception message is " + e.toString());
			}
			catch (NullPointerException e)
			{
				// A NullPointerException is retried in the same way as an I/O error.
				e.printStackTrace();
				isNeedRetry = true;
			}
			if (isNeedRetry)
			{
				// 重试几次
				try
				{
					Thread.sleep(6000L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
			else
			{
				break;
			}
		}
		return ret;
	}

	/**
	 * Follows the same three-attempt scheme with 6000 ms pauses as sendGet. The body is applied
	 * once up front and again before each retry, and an UnknownHostException sets no retry, which
	 * ends the loop.
	 */
	private boolean sendPost()
	{
		boolean ret = false;
		resetParams();
		applyRequestHeaders();
		applyBody();
		

		if (networkType == NetworkType.MOBILE_WAP)
		{
			postRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
		}

		boolean isNeedRetry = false;
		for(int retryCount = 0; retryCount < 3; retryCount++){
			try
			{
				// 重试前重新设置请求提交数据
				if (isNeedRetry)
				{
					applyBody();
					isNeedRetry = false;
				}
				logRequest("newnet", postRequest);
				response = client.execute(postRequest);
				ret = true;
				logResponse("newnet", response);
				Logger.error("CM_ClientManager", "send request success");
				isNeedRetry = false;
				ret = true;
			}
			catch (UnknownHostException e)
			{ // 域名错误
				e.printStackTrace();
				isNeedRetry = false;
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
				isNeedRetry = true;
				Logger.error("CM_ClientManager", "sendPostRequest method exception message is " + e.toString());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				isNeedRetry = true;
				Logger.error("CM_ClientManager", "sendPostRequest method exception message is " + e.toString());
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
				isNeedRetry = true;
			}
			if (isNeedRetry)
			{
				// 重试几次
				try
				{
					Thread.sleep(6000L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
			else
			{
				break;
			}
		}
		return ret;
	}

	/**
	 * Lazily builds a table from NetworkType ordinal to the case numbers in applyRequestHeaders:
	 * WIFI 1, MOBILE_WAP 2, MOBILE_NET 3, OTHER_NETWORKS 4 and UNKNOWN 5. Any other constant stays
	 * 0 and matches no case.
	 */
	private static int[] networkTypeMap()
	{
		int[] array = networkTypeOrdinals;
		if (array == null)
		{
			array = new int[NetworkType.values().length];
			// Each assignment is guarded, so a constant absent from the enum at run time leaves
			// its slot at 0 instead of failing.
			try
			{
				array[NetworkType.MOBILE_NET.ordinal()] = 3;
			}
			catch (NoSuchFieldError e)
			{
			}
			try
			{
				array[NetworkType.MOBILE_WAP.ordinal()] = 2;
			}
			catch (NoSuchFieldError e)
			{
			}
			try
			{
				array[NetworkType.OTHER_NETWORKS.ordinal()] = 4;
			}
			catch (NoSuchFieldError e)
			{
			}
			try
			{
				array[NetworkType.UNKNOWN.ordinal()] = 5;
			}
			catch (NoSuchFieldError e)
			{
			}
			try
			{
				array[NetworkType.WIFI.ordinal()] = 1;
			}
			catch (NoSuchFieldError e)
			{
			}
			// The cache is unsynchronized, so concurrent first calls may each build an equal
			// table, and the last write is kept.
			networkTypeOrdinals = array;
		}
		return array;
	}

	/**
	 * Maps HTTP_GET to 1 and HTTP_POST to 2, and any other method to 0; send, addHeaders and
	 * applyRequestHeaders all switch on these numbers.
	 */
	private static int[] requestMethodMap()
	{
		int[] array = requestMethodOrdinals;
		if (array == null)
		{
			array = new int[HttpMethod.values().length];
			try
			{
				array[HttpMethod.HTTP_GET.ordinal()] = 1;
			}
			catch (NoSuchFieldError e)
			{
			}
			try
			{
				array[HttpMethod.HTTP_POST.ordinal()] = 2;
			}
			catch (NoSuchFieldError e)
			{
			}
			requestMethodOrdinals = array;
		}
		return array;
	}

	/**
	 * Lazy caches for the two ordinal tables, null until first use.
	 */
	private static int[] requestMethodOrdinals = null;

	private static int[] networkTypeOrdinals = null;

	/**
	 * Returns the entity stream of the last response. The result is null when there was no
	 * response or when reading the content threw IllegalStateException or IOException.
	 */
	public InputStream getContentStream()
	{
		InputStream result = null;
		if (response != null)
		try
		{
			result = response.getEntity().getContent();
		}
		catch (IllegalStateException e)
		{
		}
		catch (IOException e)
		{
		}
		return result;
	}

	/**
	 * Returns only the first header with that name, or null when there is no response or no such
	 * header.
	 */
	public String getHeader(String key)
	{
		if ((response != null) && (response.getFirstHeader(key) != null))
		{
			return response.getFirstHeader(key).getValue();
		}
		return null;
	}

	/**
	 * Only stored here; resetParams applies it on the next send.
	 */
	public void setConnectTimeout(int timeout)
	{
		connectTimeout = timeout;
	}

	/**
	 * send clears the body when it finishes, so it must be set again before each POST.
	 */
	public void setCallback(ResponseCallback callback, Object body)
	{
		this.callback = callback;
		this.body = body;
	}
	
	/**
	 * Used by the next send only, which clears it afterwards.
	 */
	public void setHeaders(Map headers){
		this.headers = headers;
	}

	/**
	 * Returns true when GET or POST received any response, whatever its status. It returns false
	 * after failures, or for a method that maps to neither case.
	 */
	public boolean send(HttpMethod method, String url)
	{
		boolean ret = false;

		Logger.error("CM_ClientManager", "request url = " + url);
		this.uri = Uri.parse(url);
		NetworkMonitor.getInstance(HttpUtils.getContext());
		this.networkType = NetworkMonitor.getNetworkType();

		addStandardHeaders = true;
		requestMethod = method;
		// Since these two fields are reset at the end of every send, this branch with the local IP
		// on port 80 is taken whenever they hold null and 0.
		if ((proxyAddress == null) && (proxyPort == 0))
		{
			this.proxyHost = new HttpHost(HttpUtils.getLocalIp(), 80);
		}
		else
		{
			this.proxyHost = new HttpHost(proxyAddress, proxyPort);
		}

		// Cleared up front so that a failed send leaves getStatusCode at 0 and getContentStream
		// null, rather than reporting the previous response.
		if (this.response != null)
		{
			this.response = null;
		}

		switch (requestMethodMap()[requestMethod.ordinal()])
		{
			case 1:
			{
				// An earlier request that is still active is aborted before a new request object
				// replaces it.
				if ((this.getRequest != null) && (this.getRequest.isAborted() == false))
				{
					this.getRequest.abort();
					this.getRequest.setURI(URI.create(url));
				}
				this.getRequest = new HttpGet(url);
				ret = sendGet();
			}
				break;
			case 2:
			{
				if ((this.postRequest != null) && (this.postRequest.isAborted() == false))
				{
					this.postRequest.abort();
					this.postRequest.setURI(URI.create(url));
				}
				this.postRequest = new HttpPost(url);
				ret = sendPost();
			}
				break;
		}

		// Once the request method returns, the per-call state is reset, so headers, body and proxy
		// settings don't carry into the next send.
		this.headers = null;
		this.body = null;
		this.proxyAddress = null;
		this.proxyPort = 0;
		return ret;
	}

	/**
	 * 0 means no response was received on the last send.
	 */
	public int getStatusCode()
	{
		if (this.response != null)
		{
			return response.getStatusLine().getStatusCode();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Only stored here; resetParams applies it on the next send, and 0 keeps the 12000 ms default.
	 */
	public void setSocketTimeout(int timeout)
	{
		socketTimeout = timeout;
	}

}
