/*
 * Stores catalog rows in the shared SQLite database and reads them back by parent id. A lazily
 * created singleton wraps the database manager; insertCatalogs writes a list of CatalogItem
 * objects in one transaction, and queryByParent returns their children.
 */
package com.obletec.bplusc.database;

import android.content.Context;
import android.database.Cursor;

import com.obletec.bplusc.database.model.CatalogItem;
import com.obletec.bplusc.util.Logger;

import java.util.Iterator;
import java.util.List;

public final class CatalogDAO extends DatabaseManager {
	private static CatalogDAO sCatalogDao;

	public static synchronized CatalogDAO getInstance(Context context) {
		if (sCatalogDao == null) {
			sCatalogDao = new CatalogDAO(context);
		}

		return sCatalogDao;
	}

	private CatalogDAO(Context applicationContext) {
		super(applicationContext);
	}

	public static boolean insertCatalogs(List catalogList) {
		boolean insertSuccess = false;
		
		// All inserts share one transaction; if any statement throws, the transaction is never
		// marked successful, so endTransaction rolls back the whole batch and the method returns
		// false.
		sharedDatabase.beginTransaction();

		StringBuilder catalogSql = new StringBuilder();

		try {
			for (Iterator iterator = catalogList.iterator(); iterator
					.hasNext();) {
				CatalogItem catalog = (CatalogItem) iterator.next();
				catalogSql.append("INSERT INTO catalog(id, name, type, has_child, parent, order_id, url) VALUES(");

				catalogSql.append(catalog.id).append(",'");

				catalogSql.append(escapeQuotes(catalog.name)).append("',");
				// A non-null stringType is written as quoted text; otherwise intType is written as
				// a bare number.
				if (catalog.stringType != null) {
					catalogSql.append("'").append(escapeQuotes(catalog.stringType))
							.append("',");
				} else {
					catalogSql.append(catalog.intType).append(",");
				}
				catalogSql.append(catalog.hasChild).append(",");
				catalogSql.append(catalog.parent).append(",");
				catalogSql.append(catalog.orderId).append(",'");
				String urlStr;
				if (catalog.url != null) {
					// Keeps the text between "CDATA[" and the first "]": for "<![CDATA[a.b]]>",
					// start is 3+6=9 and end is 12, giving "a.b".
					int startIndex = catalog.url.indexOf("CDATA[") + 6;
					int endIndex = catalog.url.indexOf("]");
					urlStr = catalog.url.substring(startIndex, endIndex);
				} else {
					urlStr = "";
				}
				catalogSql.append(escapeQuotes(urlStr)).append("')");

				sharedDatabase.execSQL(catalogSql.toString());
				// Reset per item, so on failure the log shows only the statement that failed.
				catalogSql.delete(0, catalogSql.length());
			}
			sharedDatabase.setTransactionSuccessful();
			insertSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("CatalogDAO", "bad sql: " + catalogSql.toString());
		} finally {
			sharedDatabase.endTransaction();
		}
		return insertSuccess;
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeQuotes(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	public synchronized Cursor queryByParent(String parent_item_id) {
		String sql = "select * from catalog where parent=? ";
		String[] selectionArgs = { parent_item_id };
		// The caller owns the returned cursor and must close it.
		return sharedDatabase.rawQuery(sql, selectionArgs);
	}
}
