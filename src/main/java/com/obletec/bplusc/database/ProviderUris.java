package com.obletec.bplusc.database;

import android.net.Uri;

/**
 * URI definitions for the Content Provider.
 */
public final class ProviderUris {
    /**
     * The base URI common to all URIs.
     */
    public static final Uri BASE_URI =
        Uri.parse("content://com.renvilia.reader");
}
