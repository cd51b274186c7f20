package com.obletec.bplusc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.util.DownloadConstants;
import com.obletec.bplusc.util.PinyinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static access to the "download" and "fascicle" tables through the shared database. Most methods
 * print failures and return a default result (0, false, or an empty or partial collection) instead
 * of throwing.
 */
public final class DownloadDAO extends DatabaseManager {

	public DownloadDAO(Context applicationContext) {
		super(applicationContext);
	}

	/**
	 * Returns the number of rows changed. An error also gives 0, so callers cannot tell a failed
	 * update from a where clause that matched nothing.
	 */
	public static int updateDownloads(ContentValues downLoadValues, String whereCause, String[] whereValue) {
		try {
			return sharedDatabase.update("download",
					downLoadValues, whereCause, whereValue);
		} catch(Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * filterStr is a raw where clause with no bound arguments. Columns are read by position, so
	 * this depends on the table's column order; positions 4, 15 and 21 are not read here. If
	 * reading fails partway, the rows mapped so far are returned.
	 */
	public static List queryDownloads(String filterStr) {
		List list = new ArrayList();
		Cursor cursor = null;

		try {

			cursor = sharedDatabase.query("download", null, filterStr, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					DownloadEntry entry = new DownloadEntry();
					entry.contentId = cursor.getString(5);

					// The type is read first so repeated rows can be dropped before the rest is
					// mapped. For types 2, 5 and 6, only the first row per content id is kept.
					// Rows with a null or empty content id are never dropped, because containsUrl
					// reports false for them.
					entry.contentType = cursor.getString(13);
					if ("2".equals(entry.contentType)
							|| "5".equals(entry.contentType)
							|| "6".equals(entry.contentType)) {
						if (containsUrl(list, entry.contentId)) {
							continue;
						}
					}
					entry.id = cursor.getInt(0);
					entry.contentName = cursor.getString(1);
					entry.status = cursor.getInt(2);
					entry.progress = cursor.getString(3);
					entry.author = cursor.getString(6);
					entry.fileSize = cursor.getLong(7);
					entry.downloadedSize = cursor.getString(8);
					entry.totalSize = cursor.getString(9);
					entry.percent = cursor.getInt(10);
					entry.downloadUrl = cursor.getString(11);
					entry.downloadType = cursor.getInt(12);
					entry.coverUrl = cursor.getString(14);
					entry.realUrl = cursor.getString(16);
					entry.description = cursor.getString(17);
					entry.chapterCount = cursor.getInt(18);
					entry.chapterUrl = cursor.getString(19);
					entry.bookName = cursor.getString(20);
					entry.chapterName = cursor.getString(22);
					entry.fileFormat = cursor.getString(23);
					entry.isSerial = cursor.getInt(24) == 1;
					entry.readPosition = cursor.getInt(25);

					if ("".equals(entry.realUrl) || "null".equals(entry.realUrl)
							|| entry.realUrl == null || !entry.realUrl.contains("http://")) {
						entry.effectiveUrl = entry.downloadUrl;
					} else {
						entry.effectiveUrl = entry.realUrl;
					}

					entry.fromDatabase = true;
					list.add(entry);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Same column mapping as queryDownloads, but with bound arguments and an order clause, and
	 * without dropping repeated content ids.
	 */
	public static List queryDownloadsOrdered(String filterStr,
			String[] entryStr, String orderby) {
		List list = new ArrayList();

		Cursor cursor = null;
		try {
			cursor = sharedDatabase.query("download", null,
					filterStr, entryStr, null, null, orderby);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					DownloadEntry entry = new DownloadEntry();
					entry.id = cursor.getInt(0);
					entry.contentName = cursor.getString(1);
					entry.status = cursor.getInt(2);
					entry.progress = cursor.getString(3);
					entry.contentId = cursor.getString(5);
					entry.author = cursor.getString(6);
					entry.fileSize = cursor.getLong(7);
					entry.downloadedSize = cursor.getString(8);
					entry.totalSize = cursor.getString(9);
					entry.percent = cursor.getInt(10);
					entry.downloadUrl = cursor.getString(11);
					entry.downloadType = cursor.getInt(12);
					entry.contentType = cursor.getString(13);
					entry.coverUrl = cursor.getString(14);
					entry.realUrl = cursor.getString(16);
					entry.description = cursor.getString(17);
					entry.chapterCount = cursor.getInt(18);
					entry.chapterUrl = cursor.getString(19);
					entry.bookName = cursor.getString(20);
					entry.chapterName = cursor.getString(22);
					entry.fileFormat = cursor.getString(23);
					entry.isSerial = cursor.getInt(24) == 1;
					entry.readPosition = cursor.getInt(25);

					if ("".equals(entry.realUrl) || "null".equals(entry.realUrl)
							|| entry.realUrl == null || !entry.realUrl.contains("http://")) {
						entry.effectiveUrl = entry.downloadUrl;
					} else {
						entry.effectiveUrl = entry.realUrl;
					}

					entry.fromDatabase = true;
					list.add(entry);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * True only when at least one row matches. An error also yields false.
	 */
	public static boolean hasDownloads(String whereCause, String[] whereValues) {
		boolean configExist = false;
		Cursor cursor = null;
		try {
			cursor = sharedDatabase.query("download",
					DownloadConstants.downloadColumns, whereCause, whereValues, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				configExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return configExist;
	}

	/**
	 * Linear scan, so the deduplicating queries cost O(n²) in the number of rows. An empty list,
	 * or a null or empty id, gives false. Every element must be a DownloadEntry.
	 */
	private static boolean containsUrl(List list, String contentId) {
		boolean bExist = false;
		if (null == list || 0 == list.size() || null == contentId
				|| "".equals(contentId)) {
			return bExist;
		}

		for (int nTime = 0; nTime < list.size(); nTime++) {
			DownloadEntry entry = (DownloadEntry) list.get(nTime);
			if (contentId.equals(entry.contentId)) {
				bExist = true;
				break;
			}
		}

		return bExist;
	}

	/**
	 * The map acts as a set: keys are path values, each mapped to true. Duplicate paths collapse
	 * into one key.
	 */
	public static HashMap getDownloadPaths(String filterStr) {
		HashMap map = new HashMap();
		Cursor cursor = null;

		try {
			String[] projection = new String[] { "path" };
			cursor = sharedDatabase.query("download",
					projection, filterStr, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					map.put(
							cursor.getString(cursor.getColumnIndex("path")),
							true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}

	/**
	 * where and sortOrder are spliced in verbatim, and whereArgs bind the ? marks in where. An
	 * empty where is left out. The left join yields one row per fascicle, or one row with null
	 * fascicle columns, so rows for the same content are folded into one entry. Errors here are
	 * not caught.
	 */
	public static List queryDownloadsWithFascicles(String where,
			String[] whereArgs, String sortOrder) {
		List downloads = new ArrayList();

		StringBuilder sb = new StringBuilder();
		sb.append("select * from ");
		sb.append("download");
		sb.append(" left join fascicle on download.content_id = fascicle.content_id ");
		if (null != where && !where.equals("")) {
			sb.append(" where ");
			sb.append(where);
		}
		if (sortOrder != null) {
			sb.append(" order by ");
			sb.append(sortOrder);
		}
		String sql = sb.toString();

		Cursor cursor = sharedDatabase.rawQuery(sql, whereArgs);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				DownloadEntry download = null;
				// Column 5 holds the content id, the key used to merge joined rows.
				String path = cursor.getString(5);
				String type = cursor.getString(13);
				for (int i = 0; i < downloads.size(); i++) {
					DownloadEntry candidate = (DownloadEntry) downloads.get(i);
					if (null != candidate.contentId && candidate.contentId.equals(path)) {
						download = candidate;
						break;
					}
				}
				// Repeated rows of types 2, 5 and 6 are skipped; other rows are merged
				// into the entry already listed for the same content.
				if ("2".equals(type)
						|| "5".equals(type)
						|| "6".equals(type)) {
					if (containsUrl(downloads, path)) {
						continue;
					}
				}
				// For example, content of type 1 with two fascicles gives two rows and one entry
				// holding both fascicles, with its other fields taken from the last row. For type
				// 2, the second row is skipped, so only the first fascicle is attached.
				if (null == download) {
					download = new DownloadEntry();
					downloads.add(download);
				}
				download.id = cursor.getInt(0);
				download.contentName = cursor.getString(1);
				download.status = cursor.getInt(2);
				download.progress = cursor.getString(3);
				download.contentId = path;
				download.author = cursor.getString(6);
				download.fileSize = cursor.getLong(7);
				download.downloadedSize = cursor.getString(8);
				download.totalSize = cursor.getString(9);
				download.percent = cursor.getInt(10);
				download.downloadUrl = cursor.getString(11);
				download.downloadType = cursor.getInt(12);
				download.contentType = type;
				download.coverUrl = cursor.getString(14);
				download.chapterId = cursor.getString(15);
				download.realUrl = cursor.getString(16);
				download.description = cursor.getString(17);
				download.chapterCount = cursor.getInt(18);
				download.chapterUrl = cursor.getString(19);
				download.bookName = cursor.getString(20);
				download.addedTime = cursor.getLong(21);
				download.chapterName = cursor.getString(22);
				download.fileFormat = cursor.getString(23);
				download.isSerial = cursor.getInt(24) == 1;
				download.readPosition = cursor.getInt(25);

				if ("".equals(download.realUrl) || "null".equals(download.realUrl)
						|| download.realUrl == null || !download.realUrl.contains("http://")) {
					download.effectiveUrl = download.downloadUrl;
				} else {
					download.effectiveUrl = download.realUrl;
				}

				download.fromDatabase = true;

				// Positions 28 to 35 are fascicle columns, which follow the download columns in
				// select *. A null fascicle id means the join found no fascicle.
				FascicleItem fascicle = new FascicleItem();
				fascicle.fascicleId = cursor.getString(28);
				fascicle.name = cursor.getString(29);
				fascicle.path = cursor.getString(30);
				fascicle.size = cursor.getString(31);
				fascicle.url = cursor.getString(32);
				fascicle.status = cursor.getInt(33);
				fascicle.progress = cursor.getInt(34);
				fascicle.orderId = cursor.getString(35);
				if (fascicle.fascicleId != null) {
					download.fascicles.add(fascicle);
					continue;
				}
				// No fascicle joined to this row
				download.status = cursor.getInt(2);
				download.progress = cursor.getString(3);
				download.downloadedSize = cursor.getString(8);
				download.totalSize = cursor.getString(9);
				download.percent = cursor.getInt(10);
				download.chapterName = cursor.getString(22);
			}

			cursor.close();
		}
		return downloads;
	}

	/**
	 * For every row whose initial is null or empty, derives the initial from projected column 1
	 * and writes it back by the _id in column 0. Both positions follow
	 * DownloadConstants.downloadColumns. Each update swallows its own error, so one failed row
	 * does not stop the rest.
	 */
	public static void fillMissingInitials() {
		Cursor cursor = null;

		try {
			cursor = sharedDatabase.query("download",
					DownloadConstants.downloadColumns, "initial IS NULL or initial=''", null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ContentValues cv = new ContentValues();
					String condition = cursor.getString(0);
					PinyinUtils.getInstance();
					cv.put("initial", PinyinUtils.getInitial(
							cursor.getString(1)));
					updateDownloads(cv, "_id=" + condition, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * whereCause is raw SQL. A null clause deletes every row of the table.
	 */
	public static void deleteDownloads(String whereCause) {
		try {
			sharedDatabase.delete("download", whereCause, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same contract as deleteDownloads, applied to fascicle rows.
	 */
	public static void deleteFascicles(String whereCause) {
		try {
			sharedDatabase.delete("fascicle", whereCause, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * String.valueOf turns a null contentId into the text "null", which is bound instead of a null
	 * argument. True when any fascicle row matches.
	 */
	public static boolean hasFascicle(String contentId) {
		boolean hasFascicle = false;
		StringBuilder strBuilder = new StringBuilder();
		
		strBuilder.append("select * from ");
		strBuilder.append("fascicle");
		strBuilder.append(" where ");
		strBuilder.append("content_id");
		strBuilder.append(" = ?");

		String sql = strBuilder.toString();
		Cursor cursor = null;

		try {
			cursor = sharedDatabase.rawQuery(sql, new String[] { String.valueOf(contentId) });
			if(null != cursor) {
				if(0 < cursor.getCount()) {
					hasFascicle = true;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(null != cursor) {
				cursor.close();
			}
		}

		return hasFascicle;
	}

	/**
	 * Returns one path per fascicle row of the content. There is no order clause, so the order is
	 * not guaranteed. The list is empty when nothing matches or on error.
	 */
	public static List getFasciclePaths(String contentId) {
		List paths = new ArrayList();
		StringBuilder strBuilder = new StringBuilder();

		strBuilder.append("select ");
		strBuilder.append("path");
		strBuilder.append(" from ");
		strBuilder.append("fascicle");
		strBuilder.append(" where ");
		strBuilder.append("content_id");
		strBuilder.append(" = ?");

		String sql = strBuilder.toString();
		Cursor cursor = null;

		try {
			cursor = sharedDatabase.rawQuery(sql, new String[] { String.valueOf(contentId) });
			if(null != cursor) {
				while(cursor.moveToNext()) {
					paths.add(cursor.getString(0));
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(null != cursor) {
				cursor.close();
			}
		}

		return paths;
	}
}
