/*
 * Methods for configuring an HTTP request (headers, timeout, retry count, and a ResponseCallback
 * with an attached object) and for reading its status code, response headers and body stream.
 */
package com.obletec.bplusc.httpservice.download.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public interface HttpServiceRequest {
    
	/** 设置http request header*/
	public boolean putHeader(String key, HttpMethod method) throws IOException;
	
	/** http请求返回状态码*/
	public int getCode();
	
	/** 获得http response header */
	public String getHeader(String key);
	
	/** 设置请求超时时间*/
	public void setTimeout(int timeOut);
	
	/** 设置请求超时重试次数 */
	public void setRetryCount(int num);
	
	/** 获取response的inputStream*/
	public InputStream getInputStream();
	
	/** 设置属性*/
	public void setAttribute(ResponseCallback callback, Object stuff);
	
	/** 设置http请求头*/
	public void setHeaders(Map metadata);
}
