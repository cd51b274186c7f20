/*
 * Mutable holder for four request credentials: app key, app secret, token and user id, each
 * assigned through its own setter without validation.
 */
package com.obletec.bplusc.httpservice.download2;

public final class RequestInfo {

    private String appKey;

    private String appSecret;

    private String token;

    private String userId;

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }
}
