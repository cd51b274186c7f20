package com.obletec.bplusc.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the document table.
 */
public final class DocumentColumns implements BaseColumns {
	/**
     * The content:// style URL for this table.
     */
    public static final Uri DOCUMENT_URI =
        Uri.withAppendedPath(ProviderUris.BASE_URI, "/document");
}
