/*
 * Manages the bookshelf over two stores: the download table reached through DownloadDao and the
 * bookmark database reached through BookmarkDatabase. A single shared instance is handed out by
 * getInstance. Queries build a selection string and take their sort order from buildOrderClause.
 * Progress writes stamp update_order with the current time so recently read books sort first.
 * syncProgress turns bookshelf bookmarks into entries, copies their reading position onto matching
 * finished download rows, and then removes the bookmark whenever that update touches at least one
 * row.
 */
package com.obletec.bplusc.bookshelf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.BookmarkItem;
import com.obletec.bplusc.database.model.BookmarkList;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.drm.TicketService;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.util.PinyinUtils;
import com.obletec.bplusc.util.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class BookshelfManager
{
	/**
	 * Used for all reads and writes of download and fascicle rows.
	 */
	private DownloadDao shelfDb = null;	
	private BookmarkDatabase dbHelper = null;
	private Context context = null;
	/**
	 * Ordinal of DOWNLOAD_FINISH, written into SQL as the value of the type column to restrict
	 * work to finished downloads.
	 */
	private int finishedType = DownloadState.DOWNLOAD_FINISH.ordinal();
	private static BookshelfManager instance = null;
	/**
	 * A second DownloadDao, used only by getReadState.
	 */
	private DownloadDao progressHelper = null;
	
	private BookshelfManager(Context context)
	{
		this.context = context;
		this.shelfDb = new DownloadDao(this.context);		
		this.dbHelper = BookmarkDatabase.getInstance(this.context);
		this.progressHelper = new DownloadDao(context);
		ReaderPreferences.init(this.context);
	}
	
	/**
	 * Builds the instance on first call and replaces the stored context on every call, but the
	 * DAOs keep the context given on the first call.
	 */
	public static BookshelfManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new BookshelfManager(context);
		}
		instance.context = context;
		return instance;
	}
	
	
	/**
	 * Maps a sort mode to an ORDER BY body, for example 3 gives "type ASC ,initial ASC ". Any mode
	 * other than 1, 2 or 3 gives an empty string.
	 */
	private static String buildOrderClause(int type)
	{
		StringBuilder sortClause = new StringBuilder("");
		switch (type)
		{
		case 1:
			sortClause.append("update_order")
					.append(" DESC ,")
					.append("_id")
					.append(" DESC ");
			break;
		case 2:
			sortClause.append("type")
					.append(" ASC ,")
					.append("content_type")
					.append(" ASC ,")
					.append("initial")
					.append(" ASC ");
			break;
		case 3:
			sortClause.append("type")
					.append(" ASC ,")
					.append("initial")
					.append(" ASC ");
			break;
		default:
			break;
		}
		return sortClause.toString();
	}
	
	/**
	 * delete record and, if requested, the local file
	 * 
	 * @param entry
	 * @param deleteFile
	 */
	private void deleteRecord(DownloadEntry entry, final boolean deleteFile)
	{
		if (deleteFile)
		{
			HttpUtils.deleteFile(entry.path);
		}
		// The id is concatenated directly into the selection, so only the row with this _id is
		// deleted.
		String deleteRecordSql = "_id=" + entry.id;
		shelfDb.deleteDownloads(deleteRecordSql);
	}
	
	/**
	 * Parses "yyyy/MM/dd HH:mm:ss" into epoch milliseconds. Any failure, including a null string,
	 * is caught and yields 0.
	 */
	private static long parseTime(String str)
	{
		DateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
				Locale.CHINA);
		try
		{
			return f.parse(str).getTime();
		}
		catch (Exception e)
		{
			return 0;
		}
	}
	
	/**
	 * The filter always matches content_type 5, whatever the argument is. The argument only
	 * chooses the sort order.
	 */
	public List queryByContentType(int type)
	{
		StringBuilder sb = new StringBuilder("");
		sb.append("content_type").append(" = ?");
		String sort = buildOrderClause(type);
		return shelfDb.queryDownloadsWithFascicles(sb.toString(), new String[] { "5" }, sort);
	}
	
	/**
	 * Query records with the content id and content type of the given entry
	 * 
	 * @param downloadInfo
	 * @return List<DownloadEntry>
	 */
	public List queryByContent(DownloadEntry downloadInfo)
	{
		
		StringBuilder selection = new StringBuilder("");
		String contentType = downloadInfo.contentType;
		String contentId = downloadInfo.contentId;
		selection.append("content_id")
				.append(" = ? and ")
				.append("content_type")
				.append(" = ? ");
		// Mode 1 lists newest update_order first and breaks ties by the highest _id.
		String sort = buildOrderClause(1);
		return shelfDb.queryDownloadsOrdered(selection.toString(), 
				new String[] { contentId, contentType }, sort);
	}
	
	/**
	 * @param keyword
	 * @return
	 */
	public List searchByName(String keyword)
	{
		StringBuilder sb = new StringBuilder("");
		// A blank keyword leaves the selection empty, so the DAO receives no filter clause.
		if (!StringUtils.isBlank(keyword))
		{
			// Escapes the LIKE wildcards and the quote before the keyword is spliced into the SQL
			// text. Only matches that are finished downloads with content_type 5 are included.
			keyword = StringUtils.escapeChar(keyword, '%');
			keyword = StringUtils.escapeChar(keyword, '_');
			keyword = StringUtils.escapeChar(keyword, '\'');
			sb.append("name")
					.append(" like '%")
					.append(keyword)
					.append("%'")
					.append("escape '\n' and ")
					.append("type")
					.append(" = ")
					.append(finishedType)
					.append(" and ")
					.append("content_type")
					.append(" = ").append("5");
		}
		String sort = buildOrderClause(1);
		return shelfDb.queryDownloadsOrdered(sb.toString(), null, sort);
	}
	
	
	protected void release()
	{		
		shelfDb = null;
		dbHelper = null;
		instance = null;
	}
	
	/**
	 * 更新阅读进度信息到DB中
	 */
	public void updateReadProgress(int contentType, String contentId, 
			String readProgressId, int page, String readProgressName)
	{
		// A null or whitespace-only contentId updates nothing.
		if (contentId == null || contentId.trim().length() == 0)
		{
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("update_order", System.currentTimeMillis());
		cv.put("read_progress", readProgressName);
		StringBuilder sqlColumn = new StringBuilder("");
		String finishType = String.valueOf(finishedType);
		// Every branch limits the update to finished rows of the same content type. Types 2, 5 and
		// 6 also match on chapter_id, while type 1 stores chapter_id instead. Types not listed
		// write nothing.
		switch (contentType)
		{
		// 1 时间、页码、章节、阅读进度
		case 1:
			// With no chapter id there is nothing to store or match, so type 1 is skipped.
			if (readProgressId != null)
			{
				cv.put("chapter_id", readProgressId);
				cv.put("page", page);
				sqlColumn.append("content_id").append("=?")
						.append(" and ").append("type").append("=")
						.append(finishType)
						.append(" and ").append("content_type")
						.append(" = ")
						.append(contentType);
				shelfDb.updateDownloads(cv,
						sqlColumn.toString(), new String[] { contentId });
			}
			break;
		// 2、6 时间、页码、阅读进度
		case 6:
		case 2:
			if (readProgressId != null)
			{
				cv.put("page", page);
				sqlColumn.append("content_id").append("=?")
						.append(" and ").append("chapter_id").append("=?")
						.append(" and ").append("type").append("=")
						.append(finishType)
						.append(" and ").append("content_type")
						.append(" = ")
						.append(contentType);
				shelfDb.updateDownloads(cv,
						sqlColumn.toString(), new String[] { contentId, readProgressId });
			}
			break;
		// 3 时间、页码、阅读进度
		case 3:
			cv.put("page", page);
			sqlColumn.append("content_id").append("=?")
					.append(" and ").append("type").append("=")
					.append(finishType)
					.append(" and ").append("content_type").append(" = ")
					.append(contentType);
			shelfDb.updateDownloads(cv, sqlColumn.toString(),
					new String[] { contentId });
			break;
		// 5 时间、页码、阅读进度
		case 5:
			cv.put("page", page);
			sqlColumn.append("content_id").append("=?")
					.append(" and ").append("chapter_id").append("=?")
					.append(" and ").append("type").append("=")
					.append(finishType)
					.append(" and ").append("content_type")
					.append(" = ")
					.append(contentType);
			// String.valueOf turns a null readProgressId into the text "null", so type 5 always
			// runs the update.
			shelfDb.updateDownloads(cv, sqlColumn.toString(),
					new String[] { contentId, String.valueOf(readProgressId) });
			break;
		}
	}
	
	
	public void delete(DownloadEntry entry, boolean deleteFile)
	{
		deleteRecord(entry, deleteFile);
	}
	
	/**
	 * Matches rows by path and writes the path back unchanged together with the new position and a
	 * fresh update_order.
	 */
	public void saveProgress(String path, String chapterId, String page, String readProgress)
	{
		String selection = "path=?";
		ContentValues values = new ContentValues();
		values.put("path", path);
		values.put("chapter_id", chapterId);
		values.put("page", page);
		values.put("update_order", System.currentTimeMillis());
		values.put("read_progress", readProgress);
		shelfDb.updateDownloads(values, selection, new String[] { path });
	}
	
	/**
	 * Converts bookshelf bookmarks into DownloadEntry objects for display alongside downloads. An
	 * empty or null bookmark list yields an empty list.
	 */
	public List loadLocalBooks()
	{
		List list = new ArrayList();
		BookmarkList booklist = dbHelper
				.getBookshelfBookmarks();
		if (booklist != null && booklist.size() > 0)
		{
			for (int i = 0; i < booklist.size(); i++)
			{
				BookmarkItem b = booklist.get(i);
				DownloadEntry entry = new DownloadEntry();
				// Uses LocalBookShelf.noIndex in place of a download row id.
				entry.id = LocalBookShelf.noIndex;
				
				entry.name = b.contentName;
				entry.contentType = String.valueOf(b.contentType);
				entry.contentName = b.contentName;
				entry.contentId = b.contentId;
				entry.chapterId = String.valueOf(b.mark.chapterId);
				entry.page = b.mark.position;
				entry.pageIndex = b.mark.pageIndex;
				entry.author = b.author;
				entry.cover = b.bigLogo;
				entry.readProgress = b.readProgress;
				
				entry.extra = b.extra;
				// Becomes 0 when the bookmark time cannot be parsed, which places the entry last
				// under sort mode 1.
				entry.updateOrder = parseTime(b.mark.updateOrder);
				entry.initial = PinyinUtils.getInstance()
						.getInitial(b.contentName);
				entry.downloaded = true;
				list.add(entry);
			}
		}
		return list;
	}
	
	/**
	 * Works in four steps: delete the main record and its file, delete the fascicle files, delete
	 * the fascicle rows, then delete the certificate.
	 */
	public void removeBook(DownloadEntry entry)
	{
		// Delete the book file firstly
		deleteRecord(entry, true);
		// Delete fascicle files related to the book
		List paths = shelfDb.getFasciclePaths(entry.contentId);
		if (paths != null && paths.size() > 0)
		{
			for (int i = 0, size = paths.size(); i < size; i++)
			{
				HttpUtils.deleteFile((String) paths.get(i));
			}
		}
		// sqlEscapeString quotes the id, so a contentId of 42 becomes content_id='42'.
		String selection = "content_id" + "="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(entry.contentId));
		shelfDb.deleteFascicles(selection);
		// Delete related certificate(s)
		String objectId = null;
		// Types 1 and 3 key the certificate by content id, and types 2 and 6 key it by chapter id.
		// Other types remove no certificate.
		switch (StringUtils.parseInt(entry.contentType, -1))
		{
		case 1:
		case 3:
			objectId = entry.contentId;
			break;
		case 2:
		case 6:
			objectId = entry.chapterId;
			break;
		}
		if (objectId != null)
		{
			TicketService.deleteCertificate(objectId);
		}
	}
	
	public void removeByPath(String path)
	{
		this.dbHelper.deleteBookmark(path);
	}
	
	/**
	 * Works like loadLocalBooks but reads user bookmarks, and leaves readProgress, extra,
	 * updateOrder and initial unset.
	 */
	public List loadBookmarkBooks()
	{
		List list = new ArrayList();
		BookmarkList booklist = dbHelper
				.getUserBookmarks();
		if (booklist != null && booklist.size() > 0)
		{
			for (int i = 0; i < booklist.size(); i++)
			{
				BookmarkItem b = booklist.get(i);
				DownloadEntry entry = new DownloadEntry();
				entry.id = LocalBookShelf.noIndex;
				
				entry.name = b.contentName;
				entry.contentType = String.valueOf(b.contentType);
				entry.contentName = b.contentName;
				entry.contentId = b.contentId;
				entry.chapterId = String.valueOf(b.mark.chapterId);
				entry.page = b.mark.position;
				entry.pageIndex = b.mark.pageIndex;
				entry.author = b.author;
				entry.cover = b.bigLogo;
				entry.downloaded = true;
				list.add(entry);
			}
		}
		return list;
	}
	
	/**
	 * Deletes every download row sharing the content id, not only the row of this entry.
	 */
	public void deleteDownloadsByContentId(DownloadEntry entry)
	{
		String selection = "content_id="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(entry.contentId));
		shelfDb.deleteDownloads(selection);
	}
	
	/**
	 * 查找所有电子书
	 * 
	 * @return
	 */
	public HashMap queryDocuments()
	{
		@SuppressWarnings("unchecked")
		HashMap<String, String> files = new HashMap();
		// Passes a fixed content_type list of document extensions as the selection. The local map
		// above is never returned.
		return shelfDb.getDownloadPaths("content_type in ('txt','epub','umd','pdf','doc','docx','ppt','pptx','xls','xlsx')");
	}
	
	public void clearAll()
	{
		this.shelfDb.fillMissingInitials();
	}
	
	
	/**
	 * Returns whatever count DownloadDao.updateDownload reports for this entry.
	 */
	public int getReadState(DownloadEntry info)
	{
		return progressHelper.updateDownload(info);
	}
	
	
	public void syncProgress()
	{
		List list = loadLocalBooks();
		// Walks the entries from last to first. The list is not modified inside the loop.
		for (int i = list.size() - 1; i >= 0; i--)
		{
			DownloadEntry info = (DownloadEntry) list.get(i);
			StringBuilder sb = new StringBuilder("");
			String[] params = null;
			// Type 1 books that have fascicles are matched on the chapter as well. Type 1 books
			// without fascicles are matched on every finished non-preview file of the content.
			if ("1".equals(info.contentType))
			{
				if (shelfDb.hasFascicle(info.contentId))
				{
					sb.append("type").append("=? and ")
							.append("content_id").append("=? and ")
							.append("chapter_id").append("=? and ")
							.append("content_type").append("=?");
					params = new String[] { String.valueOf(finishedType),
							info.contentId, info.chapterId, info.contentType };
				}
				else
				{
					// Excludes pre-download paths, which contain "pre_"; the "_" is escaped
					// because LIKE reads it as any single character.
					sb.append("type").append("=? and ")
							.append("content_id").append("=? and ")
							.append("path").append(" NOT LIKE '%pre\\_%' escape '\\' and ")
							.append("content_type").append("=?");
					params = new String[] { String.valueOf(finishedType),
							info.contentId, info.contentType };
				}
			}
			else if ("3".equals(info.contentType))
			{
				sb.append("type").append("=? and ")
						.append("content_id").append("=? and ")
						.append("content_type").append("=?");
				params = new String[] { String.valueOf(finishedType),
						info.contentId, info.contentType };
			}
			else
			{
				// Any type other than 1 or 3 is matched on content and chapter without checking
				// content_type.
				sb.append("type").append("=? and ")
						.append("content_id").append("=? and ")
						.append("chapter_id").append("=?");
				params = new String[] { String.valueOf(finishedType),
						info.contentId, info.chapterId };
			}
			// The same selection and parameters first test for a matching row and are then reused
			// for the update, so both steps match the same rows.
			if (shelfDb.hasDownloads(sb.toString(), params))
			{
				int updated = 0;
				ContentValues cv = new ContentValues();
				cv.put("chapter_id", info.chapterId);
				cv.put("page", info.page);
				cv.put("update_order", System.currentTimeMillis());
				cv.put("read_progress", info.readProgress);
				updated = shelfDb.updateDownloads(cv,
						sb.toString(), params);
				if (updated > 0)
				{
					// The bookmark is deleted by content id once its progress has been copied to
					// at least one download row.
					removeByPath(info.contentId);
				}
			}
		}
	}
	
	
}
