/*
 * Implements HttpServiceRequest by forwarding each call to one RequestClient created along with
 * the adapter. Status code, headers and the content stream therefore describe the most recent
 * putHeader call. Headers and the body must be set before putHeader, because the client clears
 * them once a send finishes.
 */
package com.obletec.bplusc.httpservice.client;

import com.obletec.bplusc.httpservice.download.http.HttpMethod;
import com.obletec.bplusc.httpservice.download.http.HttpServiceRequest;
import com.obletec.bplusc.httpservice.download.http.ResponseCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * HTTP请求适配器
 */
public final class HttpServiceAdapter implements HttpServiceRequest
{
	private RequestClient client;

	public HttpServiceAdapter()
	{
		client = new RequestClient();
	}

	@Override
	public int getCode()
	{
		return client.getStatusCode();
	}

	@Override
	public String getHeader(String key)
	{
		return client.getHeader(key);
	}

	@Override
	public void setTimeout(int timeout)
	{
		client.setConnectTimeout(timeout);
	}

	@Override
	public void setAttribute(ResponseCallback callback, Object body)
	{
		client.setCallback(callback, body);
	}

	@Override
	public void setHeaders(Map headers){
		client.setHeaders(headers);
	}
	
	/**
	 * Despite its name, this performs the whole request. It returns true when a response arrived,
	 * whatever its HTTP status, so callers still check getCode.
	 */
	@Override
	public boolean putHeader(String urlString, HttpMethod httpMethod) throws IOException
	{
		return client.send(httpMethod, urlString);
	}

	@Override
	public InputStream getInputStream()
	{
		return client.getContentStream();
	}

	@Override
	public void setRetryCount(int retryCount)
	{
		client.setSocketTimeout(retryCount);
	}

}
