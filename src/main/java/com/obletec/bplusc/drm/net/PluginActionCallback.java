package com.obletec.bplusc.drm.net;

import com.obletec.bplusc.download.listener.HttpObserver;

/**
 * One DRM request: the address without scheme, the extra headers as name/value pairs, and the
 * observer that receives the answer.
 */
public final class PluginActionCallback {

    public String url;

    /** Header names at even indexes, each followed by its value. */
    public String[] params;

    /** Told back in the answer: 0 for the reg code, 2 for a ticket. */
    public int requestType;

    /** Names of the answer headers the caller reads. */
    public String[] keys;

    public HttpObserver observer;

    public PluginActionCallback(String url, String[] params, HttpObserver observer) {
        this.url = url;
        this.params = params;
        this.observer = observer;
    }
}
