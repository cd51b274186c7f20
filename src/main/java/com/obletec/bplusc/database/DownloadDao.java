/*
 * Reads and writes a SQLite table named download and a child table named fascicle, linked to it by
 * content_id, and converts rows to and from DownloadEntry, FascicleItem and BookmarkContent
 * objects. Row mapping is positional: download columns are read at fixed indexes 0 to 25, and the
 * left-joined queries read fascicle columns at indexes 28 to 35, so any change to the column order
 * or count of either table shifts every mapping here. Joined readers fold the several rows
 * returned for one content id into one DownloadEntry that carries a fascicles list. Writers build
 * ContentValues, deriving initial from the name through PinyinUtils and update_order from the
 * clock when the entry has none. Instance methods are synchronized on the DAO object and mostly
 * return null, -1 or nothing while isDatabaseLocked() is true; the static methods are not
 * synchronized.
 */
package com.obletec.bplusc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obletec.bplusc.database.model.BookmarkContent;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.util.DownloadConstants;
import com.obletec.bplusc.util.PinyinUtils;
import com.obletec.bplusc.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * sharedDatabase and isDatabaseLocked() are not declared here and are reached through the
 * DatabaseManager supertype; every method, static or instance, works on that one shared handle.
 */
public final class DownloadDao extends DatabaseManager {

	/**
	 * Returned by the int and long writers when the database is locked. It equals the -1 that
	 * SQLiteDatabase.insert reports on failure, so a caller of insertDownload cannot tell a locked
	 * database from a failed insert by the value alone.
	 */
	private static final int RET_FLAG_ERROR = -1;

    /**
     * Only forwards the Context. The static methods never need an instance, while the synchronized
     * ones serialize calls per DAO object only.
     */
    public DownloadDao(final Context context) {
        super(context);
    }

    /**
     * 根据contentID取得对应的下载条目。
     * @param contentId String 内容Id
     * @return DownloadEntry 返回的下载条目。如果为null则说明没有该内容的下载记录。
     */
    public static DownloadEntry queryDownloadByContentId(final String contentId) {
        // Stays null for an empty id, for a locked database and for a content id with no download
        // row, so callers test for null rather than for valid.
        DownloadEntry result = null;
        if (StringUtils.isEmpty(contentId) || 
                isDatabaseLocked()) {
            return result;
        }
        // The left join keeps the download row even when the content has no fascicles; the
        // fascicle columns then come back null and one row is returned. With N fascicles the same
        // download columns repeat on N rows.
        StringBuilder sb = new StringBuilder();
        sb.append("select * from download ")
        .append("left join fascicle on download.content_id = fascicle.content_id");
        sb.append(" where download.content_id=?");
        Cursor cursor = sharedDatabase.rawQuery(sb.toString(), new String[] { contentId });
        if (cursor != null) {
            // 一次性查询出所有订购章节
            while (cursor.moveToNext()) {
                // Only the first joined row fills the entry, because the download columns repeat
                // on every row; later rows only add fascicles. Columns 4, 15 and 22 are not read
                // here, so speed and mimeType stay unset.
                if (null == result) {
                    result = new DownloadEntry();
                    result.id = cursor.getInt(0);
                    result.name = cursor.getString(1);
                    result.status = cursor.getInt(2);
                    result.size = cursor.getString(3);
                    result.contentId = cursor.getString(5);
                    result.contentName = cursor.getString(6);
                    result.downloadTime = cursor.getLong(7);
                    result.path = cursor.getString(8);
                    result.sendUrl = cursor.getString(9);
                    result.downloadSize = cursor.getInt(10);
                    result.imagePath = cursor.getString(11);
                    result.chargeMode = cursor.getInt(12);
                    result.contentType = cursor.getString(13);
                    result.chapterId = cursor.getString(14);
                    // Cursor 16 为 image_uri
                    result.imageUri = cursor.getString(16);
                    result.chapterName = cursor.getString(17);
                    result.page = cursor.getInt(18);
                    result.desc = cursor.getString(19);
                    result.initial = cursor.getString(20);
                    // Cursor 21 为 update_order 不会使用
                    // Cursor 22 为 mime_type
                    result.readProgress = cursor.getString(23);
                    // 是否已订购标志位
                    result.isOrdered = (1 == cursor.getInt(24));
                    // 该内容是否已更新标记
                    result.isUpdate = cursor.getInt(25);
                    
                    // 封面
                    if (!"".equals(result.imageUri) 
                        && !"null".equals(result.imageUri)
                        && result.imageUri != null
                        && result.imageUri.contains("http://")) {
                                result.cover = result.imageUri;
                    } else {
                            result.cover = result.imagePath;
                    }
                    
                    result.valid = true;
                }
                // One FascicleItem is built for each joined row. Its contentId comes from the
                // download side (column 5), not from the fascicle columns.
                FascicleItem fascicle = new FascicleItem();
                fascicle.fascicleId = cursor.getString(28);
                fascicle.contentId = cursor.getString(5);
                fascicle.fascicleName = cursor.getString(29);
                fascicle.path = cursor.getString(30);
                fascicle.url = cursor.getString(31);
                fascicle.size = cursor.getString(32);
                fascicle.downloadSize = cursor.getInt(33);
                fascicle.status = cursor.getInt(34);
                fascicle.mimeType = cursor.getString(35);
                
                // On a download row with no fascicle, the left join yields a null fascicle_id, so
                // this check keeps the empty-join row out of the list.
                if (null != fascicle.contentId && null != fascicle.fascicleId) {
                    result.fascicles.add(fascicle);
                }
            }
            cursor.close();
        }
        return result;
    }
    

    /**
     * Lists every fascicle as a BookmarkContent that holds only contentId and fascicleId, grouped
     * by the order by on content_id. No lock check is made, and the list is empty when the cursor
     * is null or the table has no rows.
     */
    public static ArrayList queryFascicleIndexes() {
        ArrayList bkList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        sb.append("content_id").append(",")
        .append("fascicle_id");
        sb.append(" from ").append("fascicle")
        .append(" order by ").append("content_id");
        Cursor cursor = sharedDatabase.rawQuery(sb.toString(), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BookmarkContent item = new BookmarkContent();
                String fascicle = cursor.getString(cursor.getColumnIndex("content_id"));
                item.contentId = fascicle;
                fascicle = cursor.getString(cursor.getColumnIndex("fascicle_id"));
                item.fascicleId = fascicle;
                bkList.add(item);
            }
            cursor.close();
        }
        return bkList;
    }
    
    /**
     * 关闭数据库。供外部调用。
     */
    public static void closeDatabase2() {
        // Closes the handle that every method in this class uses; nothing in this class reopens
        // it.
        if (null != sharedDatabase) {
            sharedDatabase.close();
        }
    }

    /**
     * 根据下载条目更新数据库中对应的下载记录。供外部调用。
     * @param entry DownloadEntry 下载条目
     */
    public synchronized int updateDownload(final DownloadEntry entry) {
        // Returns the number of rows updated for entry.id, or RET_FLAG_ERROR when the database is
        // locked. size, uri, path, send_url and image_uri are written only when non-empty, so a
        // blank field in the entry keeps the stored value. Every other listed column is
        // overwritten, with NULL when the entry field is null.
        ContentValues content = new ContentValues();
        
        content.put("name",entry.name);
        content.put("type",entry.status);
        if ((entry.size != null) && (!entry.size.equals(""))) {
            content.put("size",entry.size);
        }
        if ((entry.uri != null) && (!entry.uri.equals(""))) {
            content.put("uri",entry.uri);
        }
        content.put("download_time",entry.downloadTime);
        content.put("content_id",entry.contentId);
        content.put("content_name",entry.contentName);
        if ((entry.path != null) && (!entry.path.equals(""))) {
            content.put("path",entry.path);
        }
        if ((entry.sendUrl != null) && (!entry.sendUrl.equals(""))) {
            content.put("send_url",entry.sendUrl);
        }
        content.put("download_size",entry.downloadSize);
        content.put("image_path",entry.imagePath);
        content.put("charge_mode",entry.chargeMode);
        content.put("content_type",entry.contentType);
        content.put("chapter_id",entry.chapterId);
        content.put("speed",entry.speed);
        if ((entry.imageUri != null) && (!entry.imageUri.equals(""))) {
            content.put("image_uri",entry.imageUri);
        }
        content.put("chapter_name", entry.chapterName);
        content.put("page", entry.page);
        content.put("desc", entry.desc);
        // initial is recomputed from name on every update, so the stored value follows a rename.
        // read_progress and update_order are not part of this update.
        content.put("initial", PinyinUtils.getInstance().getInitial(entry.name));
        content.put("mime_type", entry.mimeType);
        // Stored as 1 or 0, which matches the 1 == getInt(24) test that the readers use.
        if (entry.isOrdered) {
            content.put("is_ordered", 1);
        } else {
            content.put("is_ordered", 0);
        }
        content.put("IS_UPDATE", entry.isUpdate);
        
        // The values are built before the lock check, so a locked database only skips the write
        // itself.
        if (isDatabaseLocked()) {
            return RET_FLAG_ERROR;
        }
       // Matches only the row whose _id equals entry.id. The contentId in the entry is written as
       // data and is not used to find the row.
       return sharedDatabase.update(
                "download",
                content,
                "_id = ?",
                new String[] { String.valueOf(entry.id)});
    }
    
    /**
     * 更新期刊信息
     * @return int 返回数值标志更新成功
     */
    public synchronized int updateFascicle( FascicleItem item ) {
    	// Overwrites every fascicle column on rows that match item.fascicleId and returns the row
    	// count. The match ignores content_id, so every row carrying that fascicle id is updated.
    	// String.valueOf turns a null fascicleId into the text "null".
    	ContentValues fascicleContent = new ContentValues();
    	fascicleContent.clear();
    	fascicleContent.put("content_id", item.contentId);
    	fascicleContent.put("fascicle_id", item.fascicleId);
    	fascicleContent.put("fascicle_name", item.fascicleName);
    	fascicleContent.put("path", item.path);
    	fascicleContent.put("url", item.url);
    	fascicleContent.put("size", item.size);
    	fascicleContent.put("download_size", item.downloadSize);
    	fascicleContent.put("status", item.status);
    	fascicleContent.put("mime_type", item.mimeType);
    	return sharedDatabase.update(
                "fascicle", 
                fascicleContent, 
                "fascicle_id = ?",
                new String[] { String.valueOf(item.fascicleId)});
    }

    /**
     * 更新内容的下载状态（type列）。
     * @param contentId String 内容Id
     * @param state int 下载状态
     * @return int 更新的记录数；数据库被锁定时为-1
     */
    public synchronized int updateState(final String contentId, final int state) {
        // Matches by content_id rather than _id, so every download row that shares the content id,
        // across all its chapters, receives the same state.
        if (isDatabaseLocked()) {
            return RET_FLAG_ERROR;
        }
        ContentValues content = new ContentValues();
        content.put("type", state);
        return sharedDatabase.update(
                "download",
                content,
                "content_id = ?",
                new String[] { contentId });
    }
    
    /**
     * 根据ID查询对应的下载记录。供外部调用。
     * @param contentId String 内容Id
     * @return DownloadEntry 如果为null则说明没有找到
     */
    public synchronized DownloadEntry queryDownload(final String contentId) {
        // Passing a null chapter selects the unfiltered query, so this returns the last row found
        // for the content among all its chapters.
        return queryDownloadByContentAndChapter(contentId, null);
    }
    
    /**
     * 根据ID查询对应的下载记录。供外部调用。
     * @param contentId String 内容Id
     * @param chapterId String 章节Id，为null则不按章节过滤
     * @return DownloadEntry 如果为null则说明没有找到
     */
    public synchronized DownloadEntry queryDownloadByContentAndChapter(final String contentId,
            final String chapterId) {
        DownloadEntry result = null;
        if (isDatabaseLocked()) {
            return result;
        }
        Cursor cursor = null;
        // Only a null chapterId picks the content-only query. An empty string is still used as a
        // filter and matches only rows whose chapter_id is empty.
        if (null != chapterId) {
            String selection = "select * from download where content_id=? and chapter_id=?";
            cursor = sharedDatabase.rawQuery(selection, new String[] { contentId ,chapterId});        
        } else {
            String selection = "select * from download where content_id = ?";
            cursor = sharedDatabase.rawQuery(selection, new String[] { contentId });        
        }
        if (cursor != null) {
            // Each row replaces result, so when several rows match, the last one in cursor order
            // is returned. Unlike the joined readers, this mapping does not set cover or touch
            // fascicles.
            while (cursor.moveToNext()) {
                result = new DownloadEntry();
                result.id = cursor.getInt(0);
                result.name = cursor.getString(1);
                result.status = cursor.getInt(2);
                result.size = cursor.getString(3);
                result.contentId = cursor.getString(5);
                result.contentName = cursor.getString(6);
                result.downloadTime = cursor.getLong(7);
                result.path = cursor.getString(8);
                result.sendUrl = cursor.getString(9);
                result.downloadSize = cursor.getInt(10);
                result.imagePath = cursor.getString(11);
                result.chargeMode = cursor.getInt(12);
                result.contentType = cursor.getString(13);
                result.chapterId = cursor.getString(14);
                result.speed = cursor.getString(15);
                // Cursor 16 为 image_uri
                result.imageUri = cursor.getString(16);
                result.chapterName = cursor.getString(17);
                result.page = cursor.getInt(18);
                result.desc = cursor.getString(19);
                result.initial = cursor.getString(20);
                // Cursor 21 为 update_order 不会使用
                // Cursor 22 为 mime_type
                result.mimeType = cursor.getString(22);
                result.readProgress = cursor.getString(23);
                // 是否已订购标志位
                result.isOrdered = (1 == cursor.getInt(24));
                // 该内容是否已更新标记
                result.isUpdate = cursor.getInt(25);
                
                result.valid = true;
            }
            cursor.close();
        }
        return result;
    }    
    
    /**
     * 根据过滤条件查询下载记录。供外部调用。
     * @param selection String 过滤条件。为null则全部返回。
     * @param selectionArgs String[] 条件参数。
     * @param orderBy String 排序条件。null为无排序
     * @param isDesc 是否降序。
     * @return List<DownloadEntry> 返回的下载条目。如果为null则说明数据库被锁定。
     */
    public synchronized List queryDownloads(final String selection, final String[] selectionArgs,final String orderBy,final boolean isDesc) {        
        // selection and orderBy are pasted into the SQL text. selection must therefore be a
        // complete where expression, with ? placeholders that selectionArgs fill in order.
        List result = null;
        if (isDatabaseLocked()) {
            return result;
        }
        result = new ArrayList();
        
        String sql;
        if (selection != null && !selection.equals("")) {
            sql = "select * from download where " + selection;
        } else {
            sql = "select * from download";
        }
        // isDesc is consulted only when orderBy is non-null. For example, selection "type=?", args
        // {"2"}, orderBy "download_time" and isDesc true build: select * from download where
        // type=? order by download_time desc.
        if(orderBy!=null){
    		sql+=" order by "+orderBy;
    		if(isDesc){
    			sql+=" desc ";
    		}
    	}
        Cursor cursor = sharedDatabase.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                DownloadEntry entry = new DownloadEntry();
                entry.id = cursor.getInt(0);
                entry.name = cursor.getString(1);
                entry.status = cursor.getInt(2);
                entry.size = cursor.getString(3);
                entry.contentId = cursor.getString(5);
                entry.contentName = cursor.getString(6);
                entry.downloadTime = cursor.getLong(7);
                entry.path = cursor.getString(8);
                entry.sendUrl = cursor.getString(9);
                entry.downloadSize = cursor.getInt(10);
                entry.imagePath = cursor.getString(11);
                entry.chargeMode = cursor.getInt(12);
                entry.contentType = cursor.getString(13);
                entry.chapterId = cursor.getString(14);
                entry.speed = cursor.getString(15);
                // Cursor 16 为 image_uri
                entry.imageUri = cursor.getString(16);
                entry.chapterName = cursor.getString(17);
                entry.page = cursor.getInt(18);
                entry.desc = cursor.getString(19);
                entry.initial = cursor.getString(20);
                // Cursor 21 为 update_order 不会使用
                // Cursor 22 为 mime_type
                entry.mimeType = cursor.getString(22);
                entry.readProgress = cursor.getString(23);
                // 是否已订购标志位
                entry.isOrdered = (1 == cursor.getInt(24));
                // 该内容是否已更新标记
                entry.isUpdate = cursor.getInt(25);
                
                
                // 封面
                if (!"".equals(entry.imageUri) 
                    && !"null".equals(entry.imageUri)
                    && entry.imageUri != null
                    && entry.imageUri.contains("http://")) {
                            entry.cover = entry.imageUri;
                } else {
                        entry.cover = entry.imagePath;
                }
                entry.valid = true;
                result.add(entry);
            }
            cursor.close();
        }
        return result;
    }
    
    /**
     * 删除指定内容的所有期数及对应的下载记录。
     * @param contentId
     * @param downId
     */
    public synchronized void deleteFascicleAndDownload(String contentId, int downId) {
        // The fascicle rows are removed by content id first, then the download row by its _id.
        // contentId is bound as an argument, while downId is an int concatenated into the
        // statement. Both deletes are skipped while the database is locked.
        if (!isDatabaseLocked()) {
	    	String delete = "delete from fascicle where content_id=?";
	    	sharedDatabase.execSQL(delete, new Object[] { contentId });
	    	delete = "delete from download where _id = " + downId;
	    	sharedDatabase.execSQL(delete);
        }
    }
    
    /**
     * 根据下载条目更新下载，同时更新期刊表中的相关期数信息。
     * 此方法的事务处理交由调用者处理。
     */
    public synchronized int updateDownloadWithFascicles(final DownloadEntry entry) {
        // Unlike updateDownload, every column here is written even when it is null or empty, so
        // blank fields in the entry clear the stored values. path, mime_type and IS_UPDATE are not
        // written to the download row.
        ContentValues content = new ContentValues();
        // Returned unchanged when the database is locked.
        int ret = -1;
        // 先更新下载表
        content.put("download_size",entry.downloadSize);
        content.put("size",entry.size);
        content.put("type",entry.status);
        content.put("name",entry.name);
        content.put("uri",entry.uri);
        content.put("download_time",entry.downloadTime);
        content.put("content_id",entry.contentId);
        content.put("content_name",entry.contentName);
        content.put("image_path",entry.imagePath);
        content.put("charge_mode",entry.chargeMode);
        content.put("content_type",entry.contentType);
        content.put("chapter_id",entry.chapterId);
        content.put("speed",entry.speed);
        content.put("image_uri",entry.imageUri);
        content.put("chapter_name", entry.chapterName);
        content.put("page", entry.page);
        content.put("desc", entry.desc);
        content.put("initial", PinyinUtils.getInstance().getInitial(entry.name));
        // update_order keeps a value supplied by the caller. Otherwise it becomes the current time
        // in milliseconds, which moves the entry to the end of listings in ascending update_order,
        // such as queryAllDownloads.
        if (0 != entry.updateOrder) {
            content.put("update_order", entry.updateOrder);
        } else {
            content.put("update_order", System.currentTimeMillis());
        }
        content.put("send_url", entry.sendUrl);
        // isOrdered is put as a Boolean here, while the other writers put 1 or 0 explicitly.
        content.put("is_ordered", entry.isOrdered);
        
        if (isDatabaseLocked()) {
            return ret;
        }
       ret = sharedDatabase.update(
                "download",
                content,
                "_id = ?",
                new String[] { String.valueOf(entry.id)});
       // 再更新期刊章节表
       Iterator it = entry.fascicles.iterator();
       FascicleItem item = null;
       while (it.hasNext()) {
           item = (FascicleItem)it.next();
           // Clearing the reused ContentValues keeps the download columns put above out of each
           // fascicle update.
           content.clear();
           // Each fascicle row takes content_id from the entry rather than from the item, and the
           // row is found by fascicle_id alone.
           content.put("content_id", entry.contentId);
           content.put("fascicle_id", item.fascicleId);
           content.put("fascicle_name", item.fascicleName);
           content.put("path", item.path);
           content.put("url", item.url);
           content.put("size", item.size);
           content.put("download_size", item.downloadSize);
           content.put("status", item.status);
           content.put("mime_type", item.mimeType);
           ret = sharedDatabase.update(
                   "fascicle", 
                   content, 
                   "fascicle_id = ?",
                   new String[] {String.valueOf(item.fascicleId)});
       }
       // Returns the row count of the last fascicle update when entry.fascicles has items, and the
       // download update's count otherwise. The download count is lost as soon as any fascicle is
       // updated.
       return ret;
    }
    
    /**
     * 插入一条期数记录
     * 此方法的事务处理交由调用者处理。
     * 
     */
    public synchronized long insertFascicle(FascicleItem item) {
    	// Returns the new fascicle row id. The result is -1 both when the database is locked and
    	// when SQLiteDatabase.insert fails.
    	long ret = -1;
    	if (isDatabaseLocked()) {
    		return ret;
    	}
    	ContentValues content = new ContentValues();
		content.put("content_id", item.contentId);
		content.put("fascicle_id", item.fascicleId);
		content.put("fascicle_name", item.fascicleName);
		content.put("path", item.path);
		content.put("url", item.url);
		content.put("size", item.size);
		content.put("download_size", item.downloadSize);
		content.put("status", item.status);
		content.put("mime_type", item.mimeType);
		ret = sharedDatabase.insert(
				"fascicle", 
				null, 
				content);
		return ret;
    }
    
    /**
     * 同时查询下载表和章节表。
     */
    public synchronized List queryDownloadsWithFascicles(final String selection, 
                                            final String[] selectionArgs) {
        // Returns null only when the database is locked. A row is merged into an earlier entry
        // only when the row's content_type is "1" and that entry has the same content id. For any
        // other type, each joined row becomes its own entry, so a type "2" content with three
        // fascicles yields three entries with one fascicle each.
        List result = null;
        if (isDatabaseLocked()) {
            return result;
        }
        result = new ArrayList();
        
        String sql;
        if (selection != null && !selection.equals("")) {
            sql = "select * from download ";
            sql += "left join fascicle on download.content_id = fascicle.content_id ";
            sql += "where " + selection;
        } else {
            sql = "select * from download ";
            sql += "left join fascicle on download.content_id = fascicle.content_id ";
        }
        
        Cursor cursor = sharedDatabase.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Read before the mapping to decide whether this row extends an earlier entry.
                String contentId = cursor.getString(5);
                String contentType = cursor.getString(13);
                DownloadEntry de = null;
                Iterator it = result.iterator();
                while (it.hasNext()) {
                    DownloadEntry entry = (DownloadEntry)it.next();
                    // 内容类型为"1"时，同一内容的各期合并到同一条目
                    if (entry.contentId.equals(contentId) && "1".equals(contentType)) {
                        de = entry;
                        break;
                    }
                }
                if (null == de) {
                    de = new DownloadEntry();
                    result.add(de);
                }
                // A reused entry has its download fields overwritten by the latest row. Those
                // fields are the same on every row joined from a single download row.
                de.id = cursor.getInt(0);
                de.name = cursor.getString(1);
                de.status = cursor.getInt(2);
                de.size = cursor.getString(3);
                de.contentId = cursor.getString(5);
                de.contentName = cursor.getString(6);
                de.downloadTime = cursor.getLong(7);
                de.path = cursor.getString(8);
                de.sendUrl = cursor.getString(9);
                de.downloadSize = cursor.getInt(10);
                de.imagePath = cursor.getString(11);
                de.chargeMode = cursor.getInt(12);
                de.contentType = cursor.getString(13);
                de.chapterId = cursor.getString(14);
                de.speed = cursor.getString(15);
                // Cursor 16 为 image_uri
                de.imageUri = cursor.getString(16);
                de.chapterName = cursor.getString(17);
                de.page = cursor.getInt(18);
                de.desc = cursor.getString(19);
                de.initial = cursor.getString(20);
                // Cursor 21 为 update_order 不会使用
                // Cursor 22 为 mime_type
                de.mimeType = cursor.getString(22);
                de.readProgress = cursor.getString(23);
                // 是否已订购标志位
                de.isOrdered = (1 == cursor.getInt(24));
                // 该内容是否已更新标记
                de.isUpdate = cursor.getInt(25);
                
                // 封面设置
                if (!"".equals(de.imageUri) 
                    && !"null".equals(de.imageUri)
                    && de.imageUri != null
                    && de.imageUri.contains("http://")) {
                            de.cover = de.imageUri;
                } else {
                        de.cover = de.imagePath;
                }
                
                de.valid = true;
                // 构造当前期数条目
                FascicleItem fascicle = new FascicleItem();
                fascicle.fascicleId = cursor.getString(28);
                fascicle.fascicleName = cursor.getString(29);
                fascicle.path = cursor.getString(30);
                fascicle.url = cursor.getString(31);
                fascicle.size = cursor.getString(32);
                fascicle.downloadSize = cursor.getInt(33);
                fascicle.status = cursor.getInt(34);
                fascicle.mimeType = cursor.getString(35);
                
                // A row joined to a fascicle is recognized by a non-null fascicle path. Otherwise
                // the download fields are reassigned from the same columns copied above, so the
                // entry keeps the download table values. The FascicleItem built here has no
                // contentId set.
                if (null != fascicle.path) {
                    de.fascicles.add(fascicle);
                } else {
                    // 没有期数记录时，以下载表中的数据为准
                    de.status = cursor.getInt(2);
                    de.size = cursor.getString(3);
                    de.path = cursor.getString(8);
                    de.sendUrl = cursor.getString(9);
                    de.downloadSize = cursor.getInt(10);
                    de.mimeType = cursor.getString(22);
                }
            }
            cursor.close();
        }
        return result;
    }
    
    /**
     * 根据内容ID删除对应的所有期数
     * @param contentId
     */
    public synchronized void deleteFasciclesByContentId(String contentId) {
        // Removes every fascicle of the content but leaves the download row in place. Does nothing
        // while the database is locked.
        if (!isDatabaseLocked()) {
	    	String delete = "delete from fascicle where content_id = ?;";
	    	sharedDatabase.execSQL(delete, new Object[] { contentId });
        }
    }
    
    /**
     * 根据期刊ID删除对应期数
     * @param contentId
     * @param fascicleId
     */
    public synchronized void deleteFascicleByIds(String contentId, String fascicleId) {
        // Both ids must match, so rows of other contents with the same fascicle id are kept. Does
        // nothing while the database is locked.
        if (!isDatabaseLocked()) {
	    	String delete = "delete from fascicle where content_id=? and fascicle_id = ?";
	    	sharedDatabase.execSQL(delete, new Object[] { contentId, fascicleId });	    	
        }
    }

    /**
     * 根据过滤条件删除下载记录。供外部调用。
     * @param selection String 过滤条件。为null则全部删除该表所有内容。
     * @param selectionArgs String[]  过滤条件的参数。
     */
    public synchronized int deleteDownloadsWhere(String selection, String[] selectionArgs) {
    	// Returns the deleted row count, or RET_FLAG_ERROR when the database is locked.
    	if (isDatabaseLocked()) {
            return RET_FLAG_ERROR;
        }
        return sharedDatabase.delete(
                "download",
                selection,
                selectionArgs);
    }
        
    /**
     * 根据过滤条件删除下载记录。供外部调用。
     * @param selection String 过滤条件。为null则全部删除该表所有内容。
     * @param selectionArgs String[]  过滤条件的参数。
     */
    public static void deleteDownloads(String selection, String[] selectionArgs) {
        // Static variant of deleteDownloadsWhere that returns nothing, so a locked database and a
        // delete of zero rows look the same to the caller. It is not synchronized with the
        // instance methods.
        if (!isDatabaseLocked()) {
            sharedDatabase.delete("download", selection, selectionArgs);
        }
    }
    
    /**
     * 插入下载记录。供外部调用。
     * @param entry DownloadEntry 要插入的记录
     * @return long 新插入记录的ID。如果为-1说明有错误。
     */
    public synchronized long insertDownload(DownloadEntry entry) {
    	
        // Writes every listed column unconditionally, nulls included, and returns the id from
        // SQLiteDatabase.insert, which is -1 on failure.
        ContentValues content = new ContentValues();
        
        content.put("name",entry.name);
        content.put("type",entry.status);
        content.put("size",entry.size);
        content.put("uri",entry.uri);
        content.put("download_time",entry.downloadTime);
        content.put("content_id",entry.contentId);
        content.put("content_name",entry.contentName);
        content.put("path",entry.path);
        content.put("send_url",entry.sendUrl);
        content.put("download_size",entry.downloadSize);
        content.put("image_path",entry.imagePath);
        content.put("charge_mode",entry.chargeMode);
        content.put("content_type",entry.contentType);
        content.put("chapter_id",entry.chapterId);
        content.put("speed",entry.speed);
        content.put("image_uri",entry.imageUri);
        content.put("chapter_name", entry.chapterName);
        content.put("page", entry.page);
        content.put("desc", entry.desc);
        content.put("initial", PinyinUtils.getInstance().getInitial(entry.name));
        // A zero updateOrder counts as unset. The current time in milliseconds then places the new
        // row last in listings ordered by ascending update_order.
        if (0 == entry.updateOrder) {
            content.put("update_order", System.currentTimeMillis());
        } else {
            content.put("update_order", entry.updateOrder);
        }
        content.put("mime_type", entry.mimeType);
        // New rows always start with read_progress "0.0%". This is the only writer in the class
        // that sets the column; the updates leave it untouched.
        content.put("read_progress", "0.0%");
        if (entry.isOrdered) {
            content.put("is_ordered", 1);
        } else {
            content.put("is_ordered", 0);
        }
        content.put("IS_UPDATE", entry.isUpdate);
        
        // The lock is tested only after the values are built; while the database is locked nothing
        // is inserted.
        if (isDatabaseLocked()) {
            return RET_FLAG_ERROR;
        }
        return sharedDatabase.insert("download",null,content);
    }

    /**
     * 查询所有下载条目。供外部调用。
     * @return List  下载条目（DownloadEntry）。如果为空则说明无记录。
     */
    public synchronized List queryAllDownloads() {
        // Reads every download row joined with its fascicles in ascending update_order, with no
        // lock check. The result is an empty list when there are no rows or the cursor is null.
        List result = new ArrayList();
        String sql = "select * from download ";
        sql += "left join fascicle on download.content_id = fascicle.content_id " + 
            "order by update_order";
        Cursor cursor = sharedDatabase.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
            		String contentId = cursor.getString(5);
            		String fascicleId = cursor.getString(28);
            		DownloadEntry de = null;
            		Iterator it = result.iterator();
            		while (it.hasNext()) {
            			DownloadEntry entry = (DownloadEntry) it.next();
            			// The test depends only on the current row, not on entry. A row merges
            			// into an earlier entry only when its content_id and fascicle_id are both
            			// non-empty and the content id matches; a download row without fascicles
            			// always becomes a separate entry.
            			if (null != contentId && 
            					!contentId.equals("") && 
            					null != fascicleId && 
            					!fascicleId.equals("")) 
            			{
            				if (contentId.equals(entry.contentId)) {
	            				de = entry;
	            				break;
            				}
            			}
            		}
            		if (null == de) {
            			de = new DownloadEntry();
            			result.add(de);
            		}
            	    de.id = cursor.getInt(0);
	                de.name = cursor.getString(1);
	                de.status = cursor.getInt(2);
	                de.size = cursor.getString(3);
	                de.contentId = cursor.getString(5);
	                de.contentName = cursor.getString(6);
	                de.downloadTime = cursor.getLong(7);
	                de.path = cursor.getString(8);
	                de.sendUrl = cursor.getString(9);
	                de.downloadSize = cursor.getInt(10);
	                de.imagePath = cursor.getString(11);
	                de.chargeMode = cursor.getInt(12);
	                de.contentType = cursor.getString(13);
	                de.chapterId = cursor.getString(14);
	                de.speed = cursor.getString(15);
	                // Cursor 16 为 image_uri
	                de.imageUri = cursor.getString(16);
	                de.chapterName = cursor.getString(17);
	                de.page = cursor.getInt(18);
	                de.desc = cursor.getString(19);
	                de.initial = cursor.getString(20);
	                // Only this reader and the static joined query copy update_order into the
	                // entry. A later insert or update can then keep the stored order instead of
	                // taking the current time.
	                de.updateOrder = cursor.getLong(21);
	                // Cursor 22 为 mime_type
	                de.mimeType = cursor.getString(22);
	                de.readProgress = cursor.getString(23);
	                // 是否已订购标志位
	                de.isOrdered = (1 == cursor.getInt(24));
	                // 该内容是否已更新标记
	                de.isUpdate = cursor.getInt(25);
	                
	                // 封面设置
	                if (!"".equals(de.imageUri) 
	                    && !"null".equals(de.imageUri)
	                    && de.imageUri != null
	                    && de.imageUri.contains("http://")) {
	                            de.cover = de.imageUri;
	                } else {
	                        de.cover = de.imagePath;
	                }
	                
	                de.valid = true;
	                
	                // 构造当前期数条目
	                FascicleItem fascicle = new FascicleItem();
	                fascicle.fascicleId = cursor.getString(28);
	                fascicle.fascicleName = cursor.getString(29);
	                fascicle.path = cursor.getString(30);
	                fascicle.url = cursor.getString(31);
	                fascicle.size = cursor.getString(32);
	                fascicle.downloadSize = cursor.getInt(33);
	                fascicle.status = cursor.getInt(34);
	                fascicle.mimeType = cursor.getString(35);
	                
	                // A fascicle is recognized here by either a non-null path or a non-null
	                // fascicle_id, which is looser than the path-only test in the instance
	                // queryDownloadsWithFascicles.
	                if (null != fascicle.path || null != fascicle.fascicleId) {
	                    de.fascicles.add(fascicle);
	                } else {
	                    // 没有期数记录时，以下载表中的数据为准
	                    de.status = cursor.getInt(2);
	                    de.size = cursor.getString(3);
	                    de.path = cursor.getString(8);
	                    de.sendUrl = cursor.getString(9);
	                    de.downloadSize = cursor.getInt(10);
	                    de.mimeType = cursor.getString(22);
	                }
            }
            cursor.close();
        }
        return result;
    }
    
    /**
     * 插入多章节的下载代码，即：在插入下载表的同时，章节表也被插入
     * 此方法的事务处理交由调用者处理。
     */
    public synchronized long insertDownloadWithFascicles(DownloadEntry entry) {
        // Returns the id of the download row only. The return values of the fascicle inserts are
        // ignored. size, path, download_size, mime_type and read_progress are not written to the
        // download row; each item's path, size and progress go into its fascicle row.
        ContentValues content = null;
        if (isDatabaseLocked()) {
            return RET_FLAG_ERROR;
        }
        content = new ContentValues();
        content.put("name",entry.name);
        content.put("type",entry.status);
        content.put("uri",entry.uri);
        content.put("download_time",entry.downloadTime);
        content.put("content_id",entry.contentId);
        content.put("content_name",entry.contentName);
        content.put("image_path",entry.imagePath);
        content.put("charge_mode",entry.chargeMode);
        content.put("content_type",entry.contentType);
        content.put("chapter_id",entry.chapterId);
        content.put("speed",entry.speed);
        content.put("image_uri",entry.imageUri);
        content.put("chapter_name", entry.chapterName);
        content.put("page", entry.page);
        content.put("desc", entry.desc);
        content.put("initial", PinyinUtils.getInstance().getInitial(entry.name));
        if (0 != entry.updateOrder) {
            content.put("update_order", entry.updateOrder);
        } else {
            content.put("update_order", System.currentTimeMillis());
        }
        content.put("send_url", entry.sendUrl);
        if (entry.isOrdered) {
            content.put("is_ordered", 1);
        } else {
            content.put("is_ordered", 0);
        }
        content.put("IS_UPDATE", entry.isUpdate);
        long result = sharedDatabase.insert("download", null, content);
        // Each item becomes a fascicle row keyed to entry.contentId. The ContentValues is cleared
        // first so that no download column leaks into the fascicle insert.
        Iterator it = entry.fascicles.iterator();
        FascicleItem item = null;
        while (it.hasNext()) {
            item = (FascicleItem)it.next();
            content.clear();
            content.put("content_id", entry.contentId);
            content.put("fascicle_id", item.fascicleId);
            content.put("fascicle_name", item.fascicleName);
            content.put("path", item.path);
            content.put("url", item.url);
            content.put("size", item.size);
            content.put("download_size", item.downloadSize);
            content.put("status", item.status);
            content.put("mime_type", item.mimeType);
            sharedDatabase.insert(
                    "fascicle", 
                    null, 
                    content);
        }
        return result;
    }
    
    /**
     * 查询所有下载记录
     * @return ArrayList<BookmarkContent>
     */
    public synchronized ArrayList queryDownloadIndexes() {
        // Builds one BookmarkContent per download row whose content_id is not empty, ordered by
        // content_id, with no lock check. A NULL content_id also fails the <> comparison and is
        // left out.
        ArrayList bkList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        sb.append("select ");
        sb.append("_id").append(",")
        .append("content_id").append(",")
        .append("chapter_id").append(",")
        .append("update_order");
        sb.append(",").append("type");
        sb.append(" from ").append("download").append(" where ")
        .append("content_id").append(" <> \"\" ")
        .append(" order by ").append("content_id");
        Cursor cursor = sharedDatabase.rawQuery(sb.toString(), null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BookmarkContent item = new BookmarkContent();
                item.id = cursor.getInt(0);
                
                String downLoad = cursor.getString(cursor.getColumnIndex("content_id"));
                item.contentId = downLoad;
                
                downLoad = cursor.getString(cursor.getColumnIndex("chapter_id"));
                item.chapterId = downLoad;
                
                // update_order is read as a string, so timeStamp holds the column's decimal text
                // rather than a number.
                String updataTime = cursor.getString(cursor.getColumnIndex("update_order"));
                item.timeStamp = updataTime;
                
                item.downloadState = cursor.getInt(cursor.getColumnIndex("type"));

                // Every item built from the download table is marked with onlineOrDownload 1.
                item.onlineOrDownload = 1;
                bkList.add(item);
            }
            cursor.close();
        }
        return bkList;
    }
    
    /**
     * 删除预下载的下载记录。
     */
    public synchronized void deletePreDownloads() {
        if (!isDatabaseLocked()) {
            // The Java literal yields the SQL pattern %pre\_% with backslash as the escape, so the
            // underscore is literal rather than a one-character wildcard. A path that contains
            // pre_ anywhere is deleted, while one that contains only preX is kept.
            String sql = "delete from download where path like '%pre\\_%' escape '\\'";
            sharedDatabase.execSQL(sql);
        }
    }

    // The static helpers below give static access to the download and fascicle tables through
    // the shared database. Most of them print failures and return a default result (0, false,
    // or an empty or partial collection) instead of throwing.

	public static int updateDownloads(ContentValues downLoadValues, String whereCause, String[] whereValue) {
		// Returns the updated row count, or 0 after printing any exception, so a failure looks the
		// same as matching no rows. fillMissingInitials writes through here.
		try {
			return sharedDatabase.update("download",
					downLoadValues, whereCause, whereValue);
		} catch(Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * filterStr is passed as the where clause with no arguments, so it must carry its values
	 * inline. Rows are not merged and speed is not read. An exception leaves the rows mapped so
	 * far in the returned list.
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

					entry.contentType = cursor.getString(13);
					// For content types 2, 5 and 6, only the first row per content id is kept, and
					// the skip happens before the rest of the mapping. containsUrl never matches a
					// null or empty content id, so such rows are always kept.
					if ("2".equals(entry.contentType)
							|| "5".equals(entry.contentType)
							|| "6".equals(entry.contentType)) {
						if (containsUrl(list, entry.contentId)) {
							continue;
						}
					}
					entry.id = cursor.getInt(0);
					entry.name = cursor.getString(1);
					entry.status = cursor.getInt(2);
					entry.size = cursor.getString(3);
					entry.contentName = cursor.getString(6);
					entry.downloadTime = cursor.getLong(7);
					entry.path = cursor.getString(8);
					entry.sendUrl = cursor.getString(9);
					entry.downloadSize = cursor.getInt(10);
					entry.imagePath = cursor.getString(11);
					entry.chargeMode = cursor.getInt(12);
					entry.chapterId = cursor.getString(14);
					entry.imageUri = cursor.getString(16);
					entry.chapterName = cursor.getString(17);
					entry.page = cursor.getInt(18);
					entry.desc = cursor.getString(19);
					entry.initial = cursor.getString(20);
					entry.mimeType = cursor.getString(22);
					entry.readProgress = cursor.getString(23);
					entry.isOrdered = cursor.getInt(24) == 1;
					entry.isUpdate = cursor.getInt(25);

					if ("".equals(entry.imageUri) || "null".equals(entry.imageUri)
							|| entry.imageUri == null || !entry.imageUri.contains("http://")) {
						entry.cover = entry.imagePath;
					} else {
						entry.cover = entry.imageUri;
					}

					entry.valid = true;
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
	 * Uses the same mapping as queryDownloads(String) without the duplicate skip. entryStr binds
	 * the ? placeholders of filterStr, and orderby is plain order-by text, null for none.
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
					entry.name = cursor.getString(1);
					entry.status = cursor.getInt(2);
					entry.size = cursor.getString(3);
					entry.contentId = cursor.getString(5);
					entry.contentName = cursor.getString(6);
					entry.downloadTime = cursor.getLong(7);
					entry.path = cursor.getString(8);
					entry.sendUrl = cursor.getString(9);
					entry.downloadSize = cursor.getInt(10);
					entry.imagePath = cursor.getString(11);
					entry.chargeMode = cursor.getInt(12);
					entry.contentType = cursor.getString(13);
					entry.chapterId = cursor.getString(14);
					entry.imageUri = cursor.getString(16);
					entry.chapterName = cursor.getString(17);
					entry.page = cursor.getInt(18);
					entry.desc = cursor.getString(19);
					entry.initial = cursor.getString(20);
					entry.mimeType = cursor.getString(22);
					entry.readProgress = cursor.getString(23);
					entry.isOrdered = cursor.getInt(24) == 1;
					entry.isUpdate = cursor.getInt(25);

					if ("".equals(entry.imageUri) || "null".equals(entry.imageUri)
							|| entry.imageUri == null || !entry.imageUri.contains("http://")) {
						entry.cover = entry.imagePath;
					} else {
						entry.cover = entry.imageUri;
					}

					entry.valid = true;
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
	 * True when at least one download row matches; false when none matches or any exception
	 * occurs. The projection DownloadConstants.downloadColumns only shapes the cursor, since only
	 * the count is read.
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
	 * Linear scan by contentId over the DownloadEntry list, so a caller that tests each row costs
	 * rows times entries. A null or empty id, or a null or empty list, gives false.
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
	 * Used as a set: every path of the matching rows maps to Boolean true, duplicate paths
	 * collapse to one key, and a null path becomes the null key. filterStr is the where clause,
	 * null for all rows.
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
	 * Unlike the instance version, this merges rows by content id for every type. For example,
	 * content A of type "1" with three fascicles yields one entry with three fascicles, while the
	 * same content of type "2" yields one entry with only the first fascicle. where is appended
	 * only when non-empty, and sortOrder whenever non-null.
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

		// Unlike the other static helpers, there is no try block here, so query and mapping
		// exceptions reach the caller.
		Cursor cursor = sharedDatabase.rawQuery(sql, whereArgs);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				DownloadEntry download = null;
				String path = cursor.getString(5);
				String type = cursor.getString(13);
				// Finds an earlier entry by contentId only, so rows from two download rows with
				// the same content id merge into one entry.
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
				if (null == download) {
					download = new DownloadEntry();
					downloads.add(download);
				}
				download.id = cursor.getInt(0);
				download.name = cursor.getString(1);
				download.status = cursor.getInt(2);
				download.size = cursor.getString(3);
				download.contentId = path;
				download.contentName = cursor.getString(6);
				download.downloadTime = cursor.getLong(7);
				download.path = cursor.getString(8);
				download.sendUrl = cursor.getString(9);
				download.downloadSize = cursor.getInt(10);
				download.imagePath = cursor.getString(11);
				download.chargeMode = cursor.getInt(12);
				download.contentType = type;
				download.chapterId = cursor.getString(14);
				download.speed = cursor.getString(15);
				download.imageUri = cursor.getString(16);
				download.chapterName = cursor.getString(17);
				download.page = cursor.getInt(18);
				download.desc = cursor.getString(19);
				download.initial = cursor.getString(20);
				download.updateOrder = cursor.getLong(21);
				download.mimeType = cursor.getString(22);
				download.readProgress = cursor.getString(23);
				download.isOrdered = cursor.getInt(24) == 1;
				download.isUpdate = cursor.getInt(25);

				if ("".equals(download.imageUri) || "null".equals(download.imageUri)
						|| download.imageUri == null || !download.imageUri.contains("http://")) {
					download.cover = download.imagePath;
				} else {
					download.cover = download.imageUri;
				}

				download.valid = true;

				FascicleItem fascicle = new FascicleItem();
				fascicle.fascicleId = cursor.getString(28);
				fascicle.fascicleName = cursor.getString(29);
				fascicle.path = cursor.getString(30);
				fascicle.url = cursor.getString(31);
				fascicle.size = cursor.getString(32);
				fascicle.downloadSize = cursor.getInt(33);
				fascicle.status = cursor.getInt(34);
				fascicle.mimeType = cursor.getString(35);
				// A joined fascicle is recognized by a non-null fascicle_id. The continue skips
				// the reassignment below, which therefore runs only for rows with no fascicle.
				if (fascicle.fascicleId != null) {
					download.fascicles.add(fascicle);
					continue;
				}
				// No fascicle joined to this row
				download.status = cursor.getInt(2);
				// Copies the download columns again, the same values already set above.
				download.size = cursor.getString(3);
				download.path = cursor.getString(8);
				download.sendUrl = cursor.getString(9);
				download.downloadSize = cursor.getInt(10);
				download.mimeType = cursor.getString(22);
			}

			cursor.close();
		}
		return downloads;
	}

	/**
	 * Fills the initial column for rows where it is NULL or empty. Column 0 of the
	 * DownloadConstants.downloadColumns projection is read as the row key and column 1 as the text
	 * passed to PinyinUtils.getInitial, so the method relies on the first two columns of that
	 * projection.
	 */
	public static void fillMissingInitials() {
		Cursor cursor = null;

		try {
			cursor = sharedDatabase.query("download",
					DownloadConstants.downloadColumns, "initial IS NULL or initial=''", null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ContentValues cv = new ContentValues();
					// The key is concatenated into "_id=" plus the value and written through
					// updateDownloads while this cursor is still open. A failed update is printed
					// there and the loop goes on.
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
	 * Passes whereCause with no arguments, and null deletes every download row. Exceptions are
	 * printed and swallowed, and there is no lock check.
	 */
	public static void deleteDownloads(String whereCause) {
		try {
			sharedDatabase.delete("download", whereCause, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same behavior as deleteDownloads(String), applied to the fascicle table.
	 */
	public static void deleteFascicles(String whereCause) {
		try {
			sharedDatabase.delete("fascicle", whereCause, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True when the content has at least one fascicle row; false when it has none or an exception
	 * occurs. String.valueOf turns a null contentId into the text "null", which is then searched
	 * for as an id.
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
	 * Returns the path of each fascicle of the content in cursor order, nulls included, or the
	 * paths read before an exception. A null contentId is handled the same way as in hasFascicle.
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
