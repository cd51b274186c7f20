/*
 * Stores and reads the reader's bookmarks in the systembookmark table, one row per content id,
 * along with the owning user, chapter, position, logos, update flag and read progress. Writers
 * upsert single rows (saveBookmark, insertBookmark), patch fields (update flags, bookmark ids,
 * logos), or wipe and refill the whole table inside one transaction (replaceAll, saveAll). saveAll
 * consults the download and fascicle tables, through isDownloaded and hasFascicle, to leave out
 * items whose download is already finished. Readers map rows back by column position, and
 * update_order, a fixed-width time string, drives every ordering. Every public method except
 * hasBookmark is synchronized on the single shared instance.
 */
package com.obletec.bplusc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obletec.bplusc.database.model.BookmarkContent;
import com.obletec.bplusc.database.model.BookmarkEntry;
import com.obletec.bplusc.database.model.BookmarkItem;
import com.obletec.bplusc.database.model.BookmarkList;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.util.DownloadConstants;
import com.obletec.bplusc.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide singleton; it works on the inherited sharedDatabase and sharedContext, apart from
 * insertBookmark, which reads the user id through mContext.
 */
public final class BookmarkDatabase extends DatabaseManager
{
    private static BookmarkDatabase sInstance = null;
    private Context mContext = null;
    /**
     * Caps the rows kept by saveBookmark, the items written by replaceAll and saveAll, and the
     * LIMIT used by the bookshelf queries.
     */
    private final int maxRecords = Integer.MAX_VALUE;
    
	/**
	 * 默认用户ID.
	 */
	private final String defaultUserId = "00001";

    private BookmarkDatabase(Context context)
    {
        super(context);
        mContext = context;
    }
    
    /**
     * The first caller's context is kept; contexts passed on later calls are ignored once the
     * instance exists.
     */
    public static synchronized BookmarkDatabase getInstance(Context context)
    {
        if (null == sInstance)
            sInstance = new BookmarkDatabase(context);
        return sInstance;
    }
    
    /**
     * 在做同步书架之前, 需要判断该书籍是否已经下载, 如果已经下载完成, 则直接跳过.
     * */
    private static boolean isDownloaded(SQLiteDatabase db, BookmarkItem item)
	{
		// Any failure (closed database, query exception) reports "not downloaded", so saveAll
		// keeps the item rather than dropping it.
		boolean isDownLoaded = false;
		if (null == db || !db.isOpen())
		{
			return isDownLoaded;
		}

		StringBuilder where = new StringBuilder("");
		String[] selectionArgs = null;
		String contentType = String.valueOf(item.contentType);
		// A download row counts only when its type column equals the ordinal of DOWNLOAD_FINISH,
		// so rows in any other download state never match.
		String downloadType = String.valueOf(DownloadState.DOWNLOAD_FINISH
				.ordinal());

		// Three ways to match a finished download: type 1 uses content id and type, plus chapter
		// id when fascicle rows exist; type 3 uses content id and type; every other type uses
		// content id and chapter id, without the type.
		if ("1".equals(contentType))
		{
			if (BookmarkDatabase.hasFascicle(db, item.contentId)) // 有分期记录时还需按章节id判断
			{
				where.append("type" + "=? and "); // 下载的状态
				where
						.append("content_id" + "=? and "); // 内容id
				where
						.append("chapter_id" + "=? and "); // 章节id
				where.append("content_type" + "=?"); // 内容的类型

				// Argument order must follow the placeholders appended just above: state, content
				// id, chapter id, type.
				selectionArgs = new String[]
				{
						downloadType, item.contentId, item.mark.chapterId, contentType
				}; // 条件值
			}
			else
			// 没有分期记录
			{
				where.append("type" + "=? and "); // 下载的状态
				where
						.append("content_id" + "=? and "); // 内容id
				where.append("content_type" + "=?"); // 内容的类型
				selectionArgs = new String[]
				{
						downloadType, item.contentId, contentType
				};
			}
		}
		else if ("3".equals(contentType))
		{
			where.append("type" + "=? and "); // 下载的状态
			where
					.append("content_id" + "=? and "); // 内容id
			where.append("content_type" + "=?"); // 内容的类型
			selectionArgs = new String[]
			{
					downloadType, item.contentId, contentType
			};
		}
		else
		{
			where.append("type" + "=? and "); // 下载的状态
			where
					.append("content_id" + "=? and "); // 内容id
			where.append("chapter_id" + "=?"); // 章节id
			selectionArgs = new String[]
			{
					downloadType, item.contentId, item.mark.chapterId
			};
		}

		Cursor cursor = null;
		try
		{
			cursor = db.query("download",
					DownloadConstants.downloadColumns, where.toString(),
					selectionArgs, null, null, null);
			if (null != cursor)
			{
				// Only the presence of a row matters; the columns fetched through downloadColumns
				// are never read.
				int count = cursor.getCount();
				if (count > 0)
				{
					isDownLoaded = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (null != cursor)
			{
				cursor.close();
			}
		}
		return isDownLoaded;
	}
    
	/**
	 * 判断该内容是否有分期记录。
	 * @param db 数据库
	 * @param contentId 阅读内容ID
	 * @return 判断结果
	 */
    private static boolean hasFascicle(SQLiteDatabase db, String contentId)
	{
		boolean found = false;
		// True when the fascicle table has at least one row for this content id; a query error is
		// logged and read as false.
		StringBuilder sql = new StringBuilder();
		Cursor cursor = null;
		sql.append("select * from ").append("fascicle")
				.append(" where ").append("content_id").append(
						" = ?");
		try
		{
			cursor = db.rawQuery(sql.toString(), new String[] { contentId });
			if (cursor != null && cursor.getCount() > 0)
			{
				found = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return found;
	}
	
	/**
	 * 插入一条书签记录到数据库.
	 * @param bookmarkContent
	 * 			将要插入的书签信息.
	 * @return
	 * 		插入结果.
	 */
	public synchronized long insertBookmark(BookmarkContent bookmarkContent)
    {
		// Unlike saveBookmark, this inserts without checking for an existing row or an open
		// database, and copies bookmarkId and timeStamp from the caller as given. It returns the
		// new row id from SQLiteDatabase.insert, which is -1 on failure.
		ContentValues cv = new ContentValues();
		/**
		 * 添加用户ID信息.
		 */
		cv.put("user", LoginModel.getInstance(mContext).getUserId());
		cv.put("content_id", bookmarkContent.contentId);
		cv.put("content_name", bookmarkContent.contentName);
		cv.put("content_type", bookmarkContent.contentType);
		cv.put("big_logo",bookmarkContent.bigLogo);
		cv.put("small_logo", bookmarkContent.smallLogo);
		cv.put("bookmark_id", bookmarkContent.bookmarkId);
		cv.put("chapter_id", bookmarkContent.chapterId);
		cv.put("chapter_name", bookmarkContent.chapterName);
		cv.put("position", bookmarkContent.position);
		cv.put("update_order", bookmarkContent.timeStamp);
		cv.put("is_update", bookmarkContent.isUpdate);
		cv.put("read_progress", bookmarkContent.readSchedule);
		cv.put("add_to_bookshelf", 1);

		return sharedDatabase.insert("systembookmark", null, cv);
    }
    
	/**
	 * 根据内容ID,设置该条记录的更新标识
	 * 
	 * @param bookmarkList
	 *            书签信息
	 */
    public synchronized void syncUpdateFlags(BookmarkList bookmarkList) {
		if (sharedDatabase == null || !sharedDatabase.isOpen()) {
			return;
		}
		Cursor results = null;
		// The transaction commits only if setTransactionSuccessful is reached; any exception is
		// swallowed, and endTransaction then rolls back every update already made in the loop.
		sharedDatabase.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			results = sharedDatabase.rawQuery(
					"select * from " + "systembookmark"
							+ " where add_to_bookshelf=1 ", null);
			// The updates run only when at least one shelf row exists; the rows this cursor
			// returns are never read.
			if (results != null) {
				if (results.getCount() > 0) {

					// The where clause is built once and reused for every item, so only the bound
					// arguments change inside the loop.
					sb.append("add_to_bookshelf=? and ");
					sb.append("content_id=?");
					for (int i = 0; i < bookmarkList.size(); i++) {
						BookmarkItem bookmarkItem = bookmarkList
								.get(i);

						String[] selectArgs = new String[] { "1",
								bookmarkItem.contentId };

						ContentValues initialValues = new ContentValues();
						initialValues.put("is_update",
								bookmarkItem.isUpdate);
						// Content ids with no matching shelf row update nothing and raise no
						// error.
						sharedDatabase.update(
								"systembookmark",
								initialValues, sb.toString(), selectArgs);
					}
				}
			}
			sharedDatabase.setTransactionSuccessful();
		} catch (Exception E) {

		} finally {
			if (results != null) {
				results.close();
				results = null;
			}
			sharedDatabase.endTransaction();
		}
	}
	
	/**
	 * 删除一条书签信息
	 * @param contentId
	 * 			需要删除的书签的id.
	 */
	public synchronized void deleteBookmark(String contentId) {
		if (sharedDatabase == null || !sharedDatabase.isOpen()) {
			return;
		}

		// Removes every row with this content id, whether or not it is on the shelf.
		String sql = "delete from " + "systembookmark"
				+ " where " + "content_id" + "=?";

		String[] selectionArgs = new String[]{ contentId };

		sharedDatabase.execSQL(sql, selectionArgs);
	}
	
	/**
	 * 更新书签信息的服务器端ID.
	 * @param contentId
	 * 		阅读内容ID.
	 * @param metaId
	 * 		书签ID.
	 */
	public synchronized void updateBookmarkId(String contentId , String metaId) {
		if (sharedDatabase == null || !sharedDatabase.isOpen()) {
			return;
		}
		Cursor results = null;
		sharedDatabase.beginTransaction();
		// Same guarded single-update shape as syncUpdateFlags: if no shelf rows exist, bookmark_id
		// is left untouched; a failure rolls back and is swallowed.
		try {
			StringBuilder sb = new StringBuilder();
			results = sharedDatabase.rawQuery(
					"select * from " + "systembookmark"
							+ " where add_to_bookshelf=1 ", null);
			if (results != null) {
				if (results.getCount() > 0) {

					sb.append("add_to_bookshelf=? and ");
					sb.append("content_id=?");
						String[] selectArgs = new String[] { "1",
								contentId };

						ContentValues initialValues = new ContentValues();
						initialValues.put("bookmark_id",
								metaId);
						sharedDatabase.update(
								"systembookmark",
								initialValues, sb.toString(), selectArgs);
				}
			}
			sharedDatabase.setTransactionSuccessful();
		} catch (Exception E) {

		} finally {
			if (results != null) {
				results.close();
				results = null;
			}
			sharedDatabase.endTransaction();
		}
	}
	
	/**
	 * 保存一条书签到数据库 如果书签本来就存在,则更新为最新的时间和阅读的章节位置.
	 * 
	 * @param contentId
	 *            内容id
	 * @param contentName
	 *            内容名称
	 * @param contentType
	 *            内容类型
	 * @param chapterId
	 *            章节id
	 * @param chapterName
	 *            章节名称
	 * @param smallLogo
	 *            小logo
	 * @param bigLogo
	 *            大logo
	 * @param position
	 *            阅读位置
	 * @param readProgress
	 *            阅读进度
	 */
	public synchronized void saveBookmark(String contentId, String contentName,
			int contentType, String chapterId, String chapterName,
			String smallLogo, String bigLogo, int position, String readProgress) {
		if (sharedDatabase == null || !sharedDatabase.isOpen()) {
			return;
		}

		SimpleDateFormat simpleDateFormat;
		// update_order is written as zero-padded "yyyy/MM/dd HH:mm:ss", so ordering these strings
		// as text gives the same order as time; the other writers keep the same format.
		simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		Date date = new Date();
		String sDate = simpleDateFormat.format(date);

		Cursor cursor = null;
		String selectSql = "select * from " + "systembookmark"
				+ " where " + "content_id" + "=?";

		String[] selectionArgs = new String[] { contentId };
		cursor = sharedDatabase.rawQuery(selectSql, selectionArgs);
		ContentValues cv = null;
		if (cursor != null) {
			// An existing row is patched rather than replaced: null chapter and name arguments
			// keep the stored values, and blank logos keep the stored logos.
			if (cursor.getCount() > 0) // 数据库中存在记录
			{
				cv = new ContentValues();
				if (null != chapterId)
					cv.put("chapter_id", chapterId);
				if (null != chapterName)
					cv.put("chapter_name", chapterName);
				if (null != contentName)
					cv.put("content_name", contentName);
				cv.put("position", position);
				cv.put("update_order", sDate);
				cv.put("is_update", 0);
				// A "0.0%" progress (any letter case) does not overwrite the stored value, so
				// reopening at the start keeps the last real progress.
				if (null != readProgress
						&& !readProgress.equalsIgnoreCase("0.0%")) {
					cv.put("read_progress", readProgress);
				}

				// Saving always puts the item back on the shelf and clears its update flag,
				// whichever branch runs.
				cv.put("add_to_bookshelf", 1);

				if (null != smallLogo && smallLogo.trim().length() != 0) {
					cv.put("small_logo", smallLogo);
				}
				if (null != bigLogo && bigLogo.trim().length() != 0) {
					cv.put("big_logo", bigLogo);
				}
				String whereClause = "content_id" + " = ?";
				sharedDatabase.update("systembookmark", cv,
						whereClause, selectionArgs);
			} else {
				// New rows start with a null bookmark_id, which the server id later fills through
				// updateBookmarkId, and take the logged-in user id.
				cv = new ContentValues();
				cv.clear();

				if (null != chapterId) {
					cv.put("chapter_id", chapterId);
				}

				if (null != chapterName)
					cv.put("chapter_name", chapterName);
				if (null != contentName)
					cv.put("content_name", contentName);
				cv.put("content_id", contentId);
				cv.put("content_type", contentType);

				cv.put("position", position);
				cv.put("small_logo", smallLogo);
				cv.put("big_logo", bigLogo);

				cv.put("update_order", sDate);
				cv.put("is_update", 0);
				cv.put("read_progress", readProgress);
				cv.put("add_to_bookshelf", 1);
				cv.putNull("bookmark_id");

				/**
				 * 添加用户ID信息.
				 */
				cv.put("user", LoginModel.getInstance(sharedContext).getUserId());

				sharedDatabase.insert("systembookmark", null, cv);
			}
			// The cursor is closed only after the insert or update, so the existence check and the
			// write stay inside one synchronized call.
			cursor.close();
		}

		if (sharedDatabase != null && sharedDatabase.isOpen()) {
			Cursor results = null;
			try {
				results = sharedDatabase.rawQuery(
						"select * from "
								+ "systembookmark", null);
				// Keeps at most maxRecords rows: when the table holds more, the subquery finds the
				// oldest update_order among the newest maxRecords and deletes every row older than
				// that. Rows sharing that boundary time survive, so the count can stay slightly
				// above the cap.
				if (results != null && results.getCount() > maxRecords) {
					String sql1 = "delete from "
							+ "systembookmark"
							+ " where "
							+ "update_order"
							+ " < (select min("
							+ "update_order"
							+ ") from (select "
							+ "update_order" + " from "
							+ "systembookmark" + " order by "
							+ "update_order" + " desc limit "
							+ maxRecords + "" + "))";
					sharedDatabase.execSQL(sql1);
				}

			} catch (Exception E) {

			} finally {
				if (results != null) {
					results.close();
					results = null;
				}
			}
		}
	}
	
	/**
	 * 更新书签的资源logo.
	 * @param contentId
	 * 			阅读内容ID.
	 * @param smallIconUrl
	 * 			小logo地址.
	 * @param bigIconUrl
	 * 			大logo地址.
	 */
	public synchronized void updateLogos(String contentId, String smallIconUrl,
			String bigIconUrl) {
		if (sharedDatabase == null || !sharedDatabase.isOpen()) {
			return;
		}
		if (null == contentId || contentId.trim().length() == 0) {
			return;
		}
		// Nothing is written unless the content id and at least one of the two logo urls are
		// non-blank.
		if ((null == smallIconUrl || smallIconUrl.trim().length() == 0)
				&& (null == bigIconUrl || bigIconUrl.trim().length() == 0)) {
			return;
		}
		StringBuilder bookshelfSQL = new StringBuilder();
		List<String> bindArgs = new ArrayList<String>();
		// Each set clause is added with a leading comma, so the text reads "update systembookmark
		// set ,small_logo = ?,big_logo = ? where content_id = ?" before the first comma is
		// stripped.
		bookshelfSQL.append("update " + "systembookmark" + " set ");
		if (null != smallIconUrl && smallIconUrl.trim().length() != 0) {
			bookshelfSQL.append(",small_logo = ?");
			bindArgs.add(smallIconUrl);
		}
		if (null != bigIconUrl && bigIconUrl.trim().length() != 0) {
			bookshelfSQL.append(",big_logo = ?");
			bindArgs.add(bigIconUrl);
		}
		bookshelfSQL.append(" where content_id = ?");
		bindArgs.add(contentId);

		String sql = bookshelfSQL.toString();
		// 去掉set后的第一个逗号
		sql = sql.replaceFirst(",", "");
		// bindArgs is filled in the same order as the placeholders, with the logo urls first and
		// the content id last.
		sharedDatabase.execSQL(sql, bindArgs.toArray());
	}
	
	/**
	 * 用书签列表替换全部书签.
	 * @param bookmarkList
	 * 			书签集合.
	 */
	public synchronized void replaceAll(List bookmarkList) {
		if (sharedDatabase == null || !sharedDatabase.isOpen()) {
			return;
		}
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss", Locale.CHINA);
		final SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMdd HH:mm:ss", Locale.CHINA);

		sharedDatabase.beginTransaction();
		try {
			// The delete and all the inserts share one transaction: if any entry fails (a failed
			// cast or an unparsable date), everything is rolled back and the old table stays
			// intact.
			sharedDatabase
					.execSQL("delete from " + "systembookmark");
			int len = bookmarkList.size();
			int counter = 0;
			// counter moves in step with i here, so at most maxRecords entries from the front of
			// the list are written.
			for (int i = 0; i < len && counter < maxRecords; ++i, ++counter) {
				BookmarkEntry bookmark = (BookmarkEntry) bookmarkList
						.get(i);
				ContentValues cv = new ContentValues();
				cv.clear();

				// 处理update_order为null的情况
				String order;
				if (bookmark.updateOrder == null) {
					order = dateFormat.format(new Date());
				} else {
					final String orderTemp = bookmark.updateOrder;
					// Converts the incoming "yyyyMMdd HH:mm:ss" form into the stored "yyyy/MM/dd
					// HH:mm:ss" form; a parse failure aborts the whole replace.
					order = dateFormat.format(sdf.parse(orderTemp));
				}

				if (null != bookmark.chapterId) {
					cv.put("chapter_id",
							bookmark.chapterId);
				}
				if (null != bookmark.chapterName) {
					cv.put("chapter_name",
							bookmark.chapterName);
				}
				if (null != bookmark.contentName) {
					cv.put("content_name",
							bookmark.contentName);
				}
				cv.put("content_id",
						bookmark.contentId);
				cv.put("content_type",
						bookmark.contentType);
				cv.put("position", bookmark.position);
				cv.put("small_logo",
						bookmark.smallLogo);
				cv.put("big_logo", bookmark.bigLogo);
				cv.put("update_order", order);
				cv.put("is_update",
						bookmark.isUpdate);
				cv.put("add_to_bookshelf", 1);
				// Unlike saveAll, this keeps the bookmark_id supplied with each entry.
				cv.put("bookmark_id",
						bookmark.bookmarkId);
				/**
				 * 添加用户ID信息.
				 */
				cv.put("user", LoginModel.getInstance(sharedContext).getUserId());
				sharedDatabase.insert("systembookmark", null, cv);
			}
			sharedDatabase.setTransactionSuccessful();
		} catch (Exception E) {

		} finally {
			sharedDatabase.endTransaction();
		}
	}
	
	/**
	 * 获取某个阅读内容的书签信息.
	 * @param contentId
	 * 			阅读内容Id.
	 * @return
	 * 		书签信息.
	 */
	public synchronized BookmarkEntry getBookmark(String contentId) {
		if (null == sharedDatabase || !sharedDatabase.isOpen()) {
			return null;
		}
		// A missing row still returns this empty entry with a null contentId, while a closed
		// database returns null. hasBookmark-style callers must test contentId, not the reference.
		BookmarkEntry bookmark = new BookmarkEntry();
		StringBuilder sb = new StringBuilder();
		sb.append("select * from " + "systembookmark"
				+ " where " + "content_id" + " = ? ");
		String[] selectionArgs = new String[] { contentId };
		Cursor results = sharedDatabase.rawQuery(sb.toString(), selectionArgs);
		if (null != results) {
			// Only the first matching row is read.
			if (results.moveToNext()) {
				// Columns are read by position, so a change in the table's column order silently
				// misreads them. Index 10 (update_order) is not read into the entry.
				bookmark.contentId = results.getString(1);
				bookmark.contentName = results.getString(2);
				// The integer content type is handed back as its decimal string.
				bookmark.contentType = Integer.toString(results.getInt(3));
				bookmark.bigLogo = results.getString(4);
				bookmark.smallLogo = results.getString(5);
				bookmark.bookmarkId = results.getString(6);
				bookmark.chapterId = results.getString(7);
				bookmark.chapterName = results.getString(8);
				bookmark.position = results.getInt(9);
				bookmark.addToBookshelf = results.getInt(11);
				bookmark.isUpdate = results.getInt(12);
				bookmark.readProgress = results.getString(13);
			}
			results.close();
		}
		return bookmark;
	}
	
	/**
	 * 全部存储书签.
	 * @param bookmarkList
	 * 			书签列表.
	 */
	public synchronized void saveAll(BookmarkList bookmarkList) {
		if (sharedDatabase == null || !sharedDatabase.isOpen()) {
			return;
		}
		final SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss", Locale.CHINA);
		final SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMdd HH:mm:ss", Locale.CHINA);

		sharedDatabase.beginTransaction();
		try {
			sharedDatabase
					.execSQL("delete from " + "systembookmark");
			int len = bookmarkList.size();
			int counter = 0;
			// counter counts only the inserted items, so skipped downloads don't use up the
			// maxRecords budget; i still walks the whole list.
			for (int i = 0; i < len && counter < maxRecords; ++i) {
				BookmarkItem bookmark = bookmarkList.get(i);
				// 下载完毕的内容不需要同步进书架
				if (!isDownloaded(sharedDatabase, bookmark)) {
					++counter;
							ContentValues cv = new ContentValues();
							cv.clear();

							// 处理update_order为null或空字符串的情况
							String order;
							// A null or empty updateOrder is stamped with the current time; any
							// other value must parse as "yyyyMMdd HH:mm:ss", or the whole save
							// rolls back.
							if (StringUtils.isEmpty(bookmark.mark.updateOrder)) {
								order = dateFormat.format(new Date());
							} else {
								final String orderTemp = bookmark.mark.updateOrder;
								order = dateFormat.format(sdf.parse(orderTemp));
							}

							if (null != bookmark.mark.chapterId) {
								cv.put("chapter_id",
										bookmark.mark.chapterId);
							}
							if (null != bookmark.mark.chapterName) {
								cv.put("chapter_name",
										bookmark.mark.chapterName);
							}
							if (null != bookmark.contentName) {
								cv.put("content_name",
										bookmark.contentName);
							}
							cv.put("content_id",
									bookmark.contentId);
							cv.put("content_type",
									bookmark.contentType);
							cv.put("position", bookmark.mark.position);
							cv.put("small_logo",
									bookmark.smallLogo);
							cv.put("big_logo", bookmark.bigLogo);
							cv.put("update_order", order);
							cv.put("is_update",
									bookmark.isUpdate);
							cv.put("add_to_bookshelf", 1);
							// Server bookmark ids are not carried over here; every row starts with
							// a null bookmark_id.
							cv.putNull("bookmark_id");
							/**
							 * 添加用户ID信息.
							 */
							cv.put("user", LoginModel.getInstance(sharedContext).getUserId());
							sharedDatabase.insert(
									"systembookmark", null, cv);
				}
			}
			sharedDatabase.setTransactionSuccessful();
		} catch (Exception E) {

		} finally {
			sharedDatabase.endTransaction();
		}
	}
	
	/**
	 * 更新书签的update字段.
	 * @param bookmarkList
	 * 			书签的列表.
	 */
	public synchronized void updateUpdateFlags(List bookmarkList) {
		if (sharedDatabase == null || !sharedDatabase.isOpen()) {
			return;
		}

		Cursor results = null;
		sharedDatabase.beginTransaction();
		try {
			StringBuilder sb = new StringBuilder();
			results = sharedDatabase.rawQuery(
					"select * from " + "systembookmark"
							+ " where add_to_bookshelf=1 ", null);
			if (results != null) {
				if (results.getCount() > 0) {
					sb.append("add_to_bookshelf=? and ");
					sb.append("content_id=?");

					BookmarkEntry bookmark = null;
					String[] selectArgs = null;
					ContentValues cv = null;
					for (int i = 0; i < bookmarkList.size(); i++) {
						// The raw list must hold BookmarkEntry objects; any other element throws,
						// the exception is swallowed and every update is rolled back.
						bookmark = (BookmarkEntry) bookmarkList
								.get(i);
						selectArgs = new String[] { "1", bookmark.contentId };
						cv = new ContentValues();
						cv.put("is_update", bookmark.isUpdate);
						sharedDatabase.update("systembookmark", cv,
								sb.toString(), selectArgs);
					}
				}
			}
			sharedDatabase.setTransactionSuccessful();
		} catch (Exception E) {

		} finally {
			if (results != null) {
				results.close();
				results = null;
			}
			sharedDatabase.endTransaction();
		}
	}
	
	/**
	 * 获取书架中的已经经过阅读器保存到数据库的书签.
	 * @return
	 * 		书签集合.
	 */
	public synchronized BookmarkList getBookshelfBookmarks() {
		if (null == sharedDatabase || !sharedDatabase.isOpen()) {
			return null;
		}

		BookmarkList bookshelfs = new BookmarkList();
		StringBuilder sb = new StringBuilder();
		sb.append("select * from " + "systembookmark");
		// Newest first, because update_order is a fixed-width time string; the LIMIT is bound as a
		// text argument holding maxRecords.
		sb.append(" where add_to_bookshelf=1 order by update_order desc "
				+ "limit ? ");
		String[] selectionArgs = new String[] { String
				.valueOf(maxRecords) };
		
		if (sharedDatabase != null && sharedDatabase.isOpen())
		{
			Cursor results = sharedDatabase.rawQuery(sb.toString(), selectionArgs);
			// A null cursor still yields an empty list, while a closed database yields null.
			if (null != results) {

				while (results.moveToNext()) {
					BookmarkItem bookshelf = new BookmarkItem();
					bookshelf.contentId = results.getString(1);// (GM_CONTENT_ID)
					bookshelf.contentName = results.getString(2);// (CONTENT_NAME)
					bookshelf.contentType = results.getInt(3);// (CONTENT_TYPE)
					bookshelf.bigLogo = results.getString(4);// (LOGO_LARGE)
					bookshelf.smallLogo = results.getString(5);// (LOGO_SMALL)
					bookshelf.mark.bookmarkId = results.getString(6);// (BOOKMARK_ID)

					bookshelf.mark.chapterId = results.getString(7);// (CHAPTER_ID)
					bookshelf.mark.chapterName = results.getString(8);// (CHAPTER_NAME)
					bookshelf.mark.position = results.getInt(9);// (POSITION)

					bookshelf.mark.updateOrder = results.getString(10);// (UPDATE_ORDER)
					bookshelf.addToBookshelf = results.getInt(11);// (ADD_TO_BOOKSHELF)
					bookshelf.isUpdate = results.getInt(12);// (UPDATE)
					bookshelf.readProgress = results.getString(13);// (READ_PROGRESS)
					bookshelfs.add(bookshelf);
				}
				results.close();
				return bookshelfs;
			}
		}
		return bookshelfs;
	}
	
	/**
	 * 查看书签是否存在。
	 * @param contentId 阅读内容ID.
	 * @return 是否存在结果
	 */
	public boolean hasBookmark(String contentId)
	{
		// Not synchronized; it delegates to BookmarkFinder and is true only when the entry found
		// carries a non-null contentId. Null or empty ids give false without a lookup.
		boolean suc = false;
		if (null != contentId)
		{
			BookmarkFinder finder = BookmarkFinder.getInstance(sharedContext);
			if (null != contentId && !"".equals(contentId))
			{
				BookmarkEntry reeAddBookshelfBookmark = finder.findEntry(contentId);
				if (null != reeAddBookshelfBookmark && null != reeAddBookshelfBookmark.contentId)
				{
					suc = true;
				}
			}
		}
		return suc;
	}
	
	/**
	 * getBookmarksInOrderOfTimeAsc
	 * 获取添加到书架的书签。
	 * @return BookmarkList
	 */
	public synchronized BookmarkList getBookshelfBookmarksAsc() {
		if (null == sharedDatabase || !sharedDatabase.isOpen()) {
			return null;
		}

		BookmarkList bookshelfs = new BookmarkList();
		StringBuilder sb = new StringBuilder();
		sb.append("select * from " + "systembookmark");
		// Same mapping as getBookshelfBookmarks but oldest first; ties keep whatever order SQLite
		// returns.
		sb
				.append(" where add_to_bookshelf=1 order by update_order"
						+ " limit ? ");
		String[] selectionArgs = new String[] { String
				.valueOf(maxRecords) };
		Cursor results = sharedDatabase.rawQuery(sb.toString(), selectionArgs);
		if (null != results) {

			while (results.moveToNext()) {
				BookmarkItem bookshelf = new BookmarkItem();
				bookshelf.contentId = results.getString(1);// (GM_CONTENT_ID)
				bookshelf.contentName = results.getString(2);// (CONTENT_NAME)
				bookshelf.contentType = results.getInt(3);// (CONTENT_TYPE)
				bookshelf.bigLogo = results.getString(4);// (LOGO_LARGE)
				bookshelf.smallLogo = results.getString(5);// (LOGO_SMALL)
				bookshelf.mark.bookmarkId = results.getString(6);// (BOOKMARK_ID)

				bookshelf.mark.chapterId = results.getString(7);// (CHAPTER_ID)
				bookshelf.mark.chapterName = results.getString(8);// (CHAPTER_NAME)
				bookshelf.mark.position = results.getInt(9);// (POSITION)

				bookshelf.mark.updateOrder = results.getString(10);// (UPDATE_ORDER)
				bookshelf.addToBookshelf = results.getInt(11);// (ADD_TO_BOOKSHELF)
				bookshelf.isUpdate = results.getInt(12);// (UPDATE)
				bookshelf.readProgress = results.getString(13);// (READ_PROGRESS)
				bookshelfs.add(bookshelf);
			}
			results.close();
			return bookshelfs;
		}
		return bookshelfs;
	}
	
	/**
	 * 返回书签列表，列表中的元素包括内容ID、章节ID和更新时间
	 * 
	 * @return 书签列表
	 */
	public synchronized ArrayList getContentIndex() {
		ArrayList index = null;
		if (null == sharedDatabase || !sharedDatabase.isOpen()) {
			return index;
		}

		index = new ArrayList();
		StringBuilder sb = new StringBuilder();

		// Columns here are resolved by name, so this query doesn't depend on the table's column
		// order as the positional readers do.
		sb.append("select ").append("content_id");
		sb.append(",").append("chapter_id");
		sb.append(",").append("update_order");
		sb.append(" from ").append("systembookmark");
		sb.append(" order by " + "content_id");

		Cursor cursor = sharedDatabase.rawQuery(sb.toString(), null);
		if (null != cursor && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				BookmarkContent bookmarkSimple = new BookmarkContent();
				bookmarkSimple.contentId = cursor.getString(cursor
						.getColumnIndex("content_id"));
				bookmarkSimple.chapterId = cursor.getString(cursor
						.getColumnIndex("chapter_id"));
				bookmarkSimple.timeStamp = cursor.getString(cursor.getColumnIndex("update_order"));
				// Every index entry starts unselected (0).
				bookmarkSimple.selected = 0;
				index.add(bookmarkSimple);
			}
		}
		if (null != cursor) {
			cursor.close();
		}

		return index;
	}
    
	/**
	 * 清空书签表.
	 */
	public synchronized void clearBookmarks()
	{
	    if (null != sharedDatabase && sharedDatabase.isOpen())
	    {
	    	String sql = "delete from " + "systembookmark";
	        sharedDatabase.execSQL(sql);
	    }
	}
	
	/**
	 * 获取默认用户的书签信息.
	 * @return 用户的 书签信息列表.
	 */
	public synchronized BookmarkList getUserBookmarks()
    {
		BookmarkList bookmarks = null;
		if (null == sharedDatabase || !sharedDatabase.isOpen())
        {
            return bookmarks;
        }
		
		bookmarks = new BookmarkList();
        StringBuilder sb = new StringBuilder();

        sb.append("select * from ").append("systembookmark");
        // The default user id is inlined as a quoted literal rather than bound; only that user's
        // shelf rows come back, newest first.
        sb.append(" where user='").append(defaultUserId).append("' and add_to_bookshelf=1 order by ").append("update_order");
        sb.append(" desc ");

        Cursor results = sharedDatabase.rawQuery(sb.toString(), null);
        if (null != results)
        {
            while (results.moveToNext())
            {
                BookmarkItem bookshelf = new BookmarkItem();
                bookshelf.contentId = results.getString(1);// (GM_CONTENT_ID)
                bookshelf.contentName = results.getString(2);// (CONTENT_NAME)
                bookshelf.contentType = results.getInt(3);// (CONTENT_TYPE)
                bookshelf.bigLogo = results.getString(4);// (LOGO_LARGE)
                bookshelf.smallLogo = results.getString(5);// (LOGO_SMALL)
                bookshelf.mark.bookmarkId = results.getString(6);// (BOOKMARK_ID)

                bookshelf.mark.chapterId = results.getString(7);// (CHAPTER_ID)
                bookshelf.mark.chapterName = results.getString(8);// (CHAPTER_NAME)
                bookshelf.mark.position = results.getInt(9);// (POSITION)

                bookshelf.mark.updateOrder = results.getString(10);// (UPDATE_ORDER)
                bookshelf.addToBookshelf = results.getInt(11);// (ADD_TO_BOOKSHELF)
                bookshelf.isUpdate = results.getInt(12);// (UPDATE)
                bookshelf.readProgress = results.getString(13);// (READ_PROGRESS)
                bookmarks.add(bookshelf);
            }
            results.close();
        }
		return bookmarks;
    }
	
	/**
	 * 迁移默认用户的历史书签信息到当前用户的账号中.
	 */
	public synchronized void transferDefaultUserBookmarks()
	{
		if (null == sharedDatabase || !sharedDatabase.isOpen())
        {
            return;
        }
		// Reassigns every row owned by the default user to the logged-in user id. Calling
		// getUserBookmarks afterwards returns nothing, so read first if those rows are needed.
		StringBuilder sb = new StringBuilder();
		sb.append("update ").append("systembookmark");
		sb.append(" set user=? where user=? ");
		String[] selectionArgs = new String[] {
				LoginModel.getInstance(sharedContext).getUserId(), defaultUserId };
		sharedDatabase.execSQL(sb.toString(), selectionArgs);
	}
}
