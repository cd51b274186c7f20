package com.obletec.bplusc.httpservice.download.http;

/**
 * HTTP request method of a request sent through RequestClient.
 */
public enum HttpMethod {
    HTTP_GET,
    HTTP_POST
}
