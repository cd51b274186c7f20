package com.obletec.bplusc.drm.net;

/**
 * Answer of a DRM request, filled by DrmNetworkClient.
 */
public final class PluginOptionsDialog {

    /** The response body, or null when it could not be read. */
    public byte[] content;

    /** HTTP status code, -1 when the body could not be read, 0 without a response. */
    public int code;

    /** The requestType of the request. */
    public int requestType;

    /** 1 answered, 2 failed, 11 timed out. */
    public int type;

    /** The result-code header. */
    public String resultCode;

    /** The RegCode and RspDigest headers. */
    public String[] values;
}
