package com.obletec.bplusc.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the catalog table.
 */
public final class CatalogColumns implements BaseColumns {
	/**
     * The content:// style URL for this table.
     */
    public static final Uri CATALOG_URI =
        Uri.withAppendedPath(ProviderUris.BASE_URI, "/catalog");
}
