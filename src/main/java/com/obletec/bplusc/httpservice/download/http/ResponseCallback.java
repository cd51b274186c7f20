package com.obletec.bplusc.httpservice.download.http;

/**
 * Kind of the request body handed to HttpServiceRequest.setAttribute. Only XML bodies are sent.
 */
public enum ResponseCallback {
    APPLICATION_XML
}
