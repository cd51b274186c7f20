package com.obletec.bplusc.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the download table.
 */
public final class DownloadColumns implements BaseColumns {
	/**
     * The content:// style URL for this table.
     */
    public static final Uri DOWNLOAD_URI =
        Uri.withAppendedPath(ProviderUris.BASE_URI, "/download");
}
