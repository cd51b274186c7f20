package com.obletec.bplusc.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the channel table.
 */
public final class ChannelColumns implements BaseColumns {
	/**
     * The content:// style URL for this table.
     */
    public static final Uri CHANNEL_URI =
        Uri.withAppendedPath(ProviderUris.BASE_URI, "/channel");
}
