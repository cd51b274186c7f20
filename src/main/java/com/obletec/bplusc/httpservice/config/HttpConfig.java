package com.obletec.bplusc.httpservice.config;

/**
 * Settings shared by the HTTP service.
 */
public final class HttpConfig {

    /**
     * Turns on the extra debug logging of the HTTP and storage helpers.
     */
    public static final boolean DEBUG = false;

    /**
     * Server text shown by the platform-upgrade dialog (result 7070); null shows the built-in
     * text.
     */
    public static String platformUpgradeMessage = null;

    private HttpConfig() {
    }
}
