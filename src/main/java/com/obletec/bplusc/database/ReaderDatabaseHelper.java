/*
 * Creates and upgrades the SQLite database file reader.db through SQLiteOpenHelper. onCreate
 * builds every table from scratch on a new install. onUpgrade instead inspects sqlite_master one
 * table at a time: it creates missing tables, appends missing columns and drops retired ones, so
 * it brings an older schema forward without branching on the old version number. An older download
 * layout that kept volume fields in every row is read into memory, dropped, recreated and refilled
 * through insertDownloads, which splits the rows between download and fascicle. The static flags
 * versionTableEnabled and CartStorage.mode decide whether some optional tables are built, and they
 * are read only while the database is being created or upgraded.
 */
package com.obletec.bplusc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 操作数据库
 */
public final class ReaderDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper; when the stored version is lower, onUpgrade runs
     * on the next open.
     */
    private static final int VERSION = 20;

    /**
     * Table name for the upgrade-package table. Only onCreate builds it; onUpgrade never checks
     * for it.
     */
    private static final String OLD_VERSION = "versiondata";

    /**
     * Read only inside onCreate, so changing it has an effect only if it is set before a fresh
     * database is first opened.
     */
    public static boolean versionTableEnabled = true; // 是否创建升级包信息表

    /**
     * 构造函数
     * 
     * @param context 实例
     */
    public ReaderDatabaseHelper(final Context context) {
        // Every instance uses the same file, reader.db, so all helpers share one schema and one
        // version number.
        super(context, "reader.db", null, VERSION);
    }

    /**
     * 以版本号255打开数据库
     * 
     * @param context 实例
     */
    public ReaderDatabaseHelper(Context context, byte flag) {
        // The byte argument is never read; it only selects this overload. Opening a database
        // stored at version 20 with 255 makes SQLiteOpenHelper call onUpgrade(db, 20, 255).
        super(context, "reader.db", null, 255);
    }

    /**
     * 创建数据库
     * 
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     * @param db 创建的数据库
     */
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // Logged at error level on every fresh creation, so it shows up even when lower log levels
        // are filtered out.
        Logger.error("readerProvider", "create");
        // 频道表
        db.execSQL("CREATE TABLE channel ("
                + "id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "image TEXT"
                + ");");
        // 缓存文档表
        db.execSQL("CREATE TABLE document ("
                + "_id INTEGER PRIMARY KEY,"
                + "request INTEGER,"
                + "doc TEXT"
                + ");");
        // 栏目表
        db.execSQL(" CREATE TABLE catalog ("
                + "id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "type TEXT,"
                + "recommend INTEGER DEFAULT 0,"
                + "has_child INTEGER DEFAULT 0,"
                + "image TEXT,"
                + "parent INTEGER DEFAULT 0,"
                + "order_id INTEGER DEFAULT 0,"
                + "url TEXT"
                + ");");

        // 下载列表
        createDownloadTable(db);

        // When the flag is false, a new install has no versiondata table, and no later upgrade
        // step adds it.
        if (versionTableEnabled) {
            // 升级包信息
            db.execSQL("CREATE TABLE " + OLD_VERSION + " ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "type INTEGER,"
                    + "address TEXT," + "drm_address TEXT," + "number TEXT" + ");");
        }
        
        // The bookmark and push table builders are shared with onUpgrade, so a new install and an
        // upgraded database end up with the same columns for these tables.
        createPushInfTable(db);
        createSystemBookmarkTable(db);
        createShelfBookmarkTable(db);
        // 用户点击计数表
        db.execSQL("CREATE TABLE userclickcount ("
                + "id INTEGER PRIMARY KEY,"
                + "user_id TEXT," + "count INTEGER DEFAULT 0" + ");");
        
        // 点击曲线图表
        db.execSQL("CREATE TABLE scrawlcount ("
                + "id INTEGER,"
                + "user_id TEXT PRIMARY KEY,"
                + "user_clicked_falg INTEGER DEFAULT 0,"
                + "user_comic_clicked_falg INTEGER DEFAULT 0,"
                + "user_magzine_clicked_falg INTEGER DEFAULT 0,"                
                + "user_bookshelf_clicked_falg INTEGER DEFAULT 0,"
                + "user_book_clicked_falg INTEGER DEFAULT 0,"
                + "user_mnpaper_clicked_falg INTEGER DEFAULT 0,"
                + "user_mnpaper_menu_clicked_falg INTEGER DEFAULT 0,"
                + "client_version TEXT,"
                + "magzine_client_version TEXT,"
                + "comic_client_version TEXT,"
                + "bookshelf_client_version TEXT,"
                + "book_client_version TEXT,"
                + "mnpaper_client_version TEXT,"
                + "mnpaper_menu_client_version TEXT"
                + ");");        
        // The shopping cart table exists only while CartStorage.mode is 0. onUpgrade applies the
        // same rule and drops the table for any other mode.
        if (CartStorage.mode == 0) {
            createShoppingCartTable(db);
        }
        
        // 频道表
        db.execSQL("CREATE TABLE channeltag (" + "id INTEGER PRIMARY KEY," + "timestamp TEXT" + ");");
        // The fascicle table comes from the same builder that the download migration in onUpgrade
        // relies on.
        createFascicleTable(db);
        createGexinPushTable(db);

    }

	/**
	 * Every column except the integer id is TEXT, so numeric ids and dates are stored as strings.
	 * onUpgrade detects this table by row count in sqlite_master, not by moveToFirst.
	 */
	private static void createGexinPushTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + "gexinpush" + "(" + 
				"id" + " INTEGER PRIMARY KEY," + 
				"title" + " TEXT," + 
				"msg" + " TEXT," + 
				"contentId" + " TEXT," + 
				"chapterId" + " TEXT," + 
				"catalogId" + " TEXT," +
		        "Recommended" + " TEXT," +
		        "activityContType" + " TEXT," +
		        "recommendType" + " TEXT," +
				"url" + " TEXT," + 
		        "contentType" + " TEXT," +
		        "bType" + " TEXT," +
		        "effectId" + " TEXT," +
		        "picUrl" + " TEXT," +
		        "picType" + " TEXT," +
		        "date" + " TEXT," +
		        "is_read" + " TEXT" +
				");");
		
	}

	/**
	 * The composite key (user, content_id) allows one row per user per content item. update_order
	 * is filled with the insert time unless a value is given.
	 */
	private static void createSystemBookmarkTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE systembookmark (" +
				"user TEXT," + 
				"content_id INTEGER NOT NULL, " +
				"content_name TEXT NOT NULL, " +
				"content_type INTEGER, " +
				"big_logo TEXT, " +
				"small_logo TEXT, " +
				"bookmark_id INTEGER, " +
				"chapter_id INTEGER, " +
				"chapter_name TEXT, " +
				"position INTEGER, " +
				"update_order DATETIME DEFAULT CURRENT_TIMESTAMP, " +
				"add_to_bookshelf INTEGER DEFAULT 1, " +
				"is_update INTEGER DEFAULT 0, " +
				"read_progress TEXT, " +				
				" PRIMARY KEY(user, content_id)" +
				");");
	}
	
	/**
	 * Uses the same schema as systembookmark, again with one row per user per content item, but
	 * the rows live in a separate table.
	 */
	private static void createShelfBookmarkTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shelfbookmark (" +
						"user TEXT," + 
				        "content_id INTEGER NOT NULL, " +
						"content_name TEXT NOT NULL, " +
						"content_type INTEGER, " +
						"big_logo TEXT, " +
						"small_logo TEXT, " +
						"bookmark_id INTEGER, " +
						"chapter_id INTEGER, " +
						"chapter_name TEXT, " +
						"position INTEGER, " +
						"update_order DATETIME DEFAULT CURRENT_TIMESTAMP, " +
						"add_to_bookshelf INTEGER DEFAULT 1, " +
						"is_update INTEGER DEFAULT 0, " +
						"read_progress TEXT, " +
						" PRIMARY KEY(user, content_id)" +
						");");
	}

	/**
	 * 创建推送信息表
	 * 
	 * @param db 数据库
	 */
	private static void createPushInfTable(final SQLiteDatabase db) {
        // Seven columns are NOT NULL, so an insert that leaves out any of them, the date included,
        // fails.
        String sql = "CREATE TABLE pushinf (" +
				"_id INTEGER PRIMARY KEY," + 
				"recommend_msg_id TEXT NOT NULL ," + 
				"recommend_titile TEXT NOT NULL ," +
				"recommend_desc TEXT NOT NULL ," + 
				"recommend_type TEXT NOT NULL ," + 
				"content_type TEXT NOT NULL ," + 
				"ues_url TEXT NOT NULL ," + 
				"content_id TEXT," + 
				"recommend_msg_priority TEXT," + 
				"recommend_terminal_node_id TEXT," + 
				"date TEXT NOT NULL" + 
				")";
        db.execSQL(sql);
	}

    /**
     * 创建下载列表
     * 
     * @param db 数据库
     */
    private static void createDownloadTable(final SQLiteDatabase db) {
        // Holds the current download layout, which has no volume columns; volumes go to the
        // fascicle table. is_ordered defaults to 1 and IS_UPDATE defaults to -1.
        db.execSQL(" CREATE TABLE download ("
                + "_id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "type TEXT,"
                + "size INTEGER,"
                + "uri TEXT,"
                + "content_id TEXT," + "content_name TEXT,"
                + "download_time LONG," + "path TEXT," + "send_url TEXT,"
                + "download_size INTEGER," + "image_path TEXT,"
                + "charge_mode TEXT,"
                + "content_type TEXT,"
                + "chapter_id TEXT,"
                + "speed TEXT,"
                + "image_uri TEXT,"
                + "chapter_name TEXT,"
                + "page INTEGER,"
                + "desc TEXT,"
                + "initial TEXT,"
                + "update_order LONG,"
                + "mime_type TEXT,"
                + "read_progress TEXT,"
                + "is_ordered INTEGER DEFAULT 1,"
                + "IS_UPDATE INTEGER DEFAULT -1" + ");");
    }
    
    /**
     * 创建可分册内容表
     */
    private static void createFascicleTable(final SQLiteDatabase db) {
        // Stores one row per downloaded volume, linked to its parent download row by content_id,
        // with that volume's own path, size, progress and status.
        db.execSQL(" CREATE TABLE " + "fascicle" + " (" 
                + "_id" + " INTEGER PRIMARY KEY," 
                + "content_id" + " TEXT," 
                + "fascicle_id" + " TEXT," 
                + "fascicle_name" + " TEXT," 
                + "path" + " TEXT," 
                + "url" + " TEXT," 
                + "size" + " INTEGER," 
                + "download_size" + " INTEGER," 
                + "status" + " INTEGER,"
                + "mime_type" + " TEXT" 
                + ");");
    }

    /**
     * 数据库版本升级
     * 
     * @param db 数据库
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     */
    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {
        // Ensures fascicle exists before the download migration below, because insertDownloads
        // writes volume rows into it.
        Cursor cursor = db.rawQuery(
                "select sql from sqlite_master where name=? and type=?",
                new String[] {"fascicle", "table"});
        // No first row means sqlite_master has no entry with this name, so the table is created.
        if ((cursor == null) || !cursor.moveToFirst()) {
            createFascicleTable(db);
        }
        if (cursor != null) {
            cursor.close();
        }
        cursor = db.rawQuery(
                "select sql from sqlite_master where name=? and type=?",
                new String[] {"download", "table"});
        // Only an existing download table is changed here; when it is absent, this method does not
        // create one. Each check below is a plain substring test on the stored CREATE statement,
        // so a name counts as present even if it only appears inside a longer column name.
        if ((cursor != null) && cursor.moveToFirst()) {
            String createDownloadTableSql = cursor.getString(0);
            if (!createDownloadTableSql.contains("image_uri")) {
                db.execSQL("ALTER TABLE download ADD image_uri TEXT;");
            }
            if (!createDownloadTableSql.contains("chapter_name")) {
                db.execSQL("ALTER TABLE download ADD chapter_name TEXT;");
            }
            if (!createDownloadTableSql.contains("page")) {
                db.execSQL("ALTER TABLE download ADD page INTEGER;");
            }
            if (!createDownloadTableSql.contains("desc")) {
                db.execSQL("ALTER TABLE download ADD desc TEXT;");
            }
            if (!createDownloadTableSql.contains("initial")) {
                db.execSQL("ALTER TABLE download ADD initial TEXT;");
            }
            // page values are rewritten from 0 to -1 only in the same pass that first adds
            // update_order, so this conversion runs once for a given database.
            if (!createDownloadTableSql.contains("update_order")) {
                db.execSQL("ALTER TABLE download ADD update_order LONG;");
                // page is declared INTEGER, so SQLite's type affinity converts the quoted '0' and
                // '-1' to integers and the comparison still matches stored integer zeros.
                db.execSQL("UPDATE download SET page='-1' WHERE page='0'");
            }
            if (!createDownloadTableSql.contains("mime_type")) {
                db.execSQL("ALTER TABLE download ADD mime_type TEXT;");
            }
            if (!createDownloadTableSql.contains("read_progress")) {
                db.execSQL("ALTER TABLE download ADD read_progress TEXT;");
            }
            if (!createDownloadTableSql.contains("is_ordered")) {
                db.execSQL("ALTER TABLE download ADD is_ordered INTEGER DEFAULT 1;");
            }
            if (!createDownloadTableSql.contains("IS_UPDATE")) {
                db.execSQL("ALTER TABLE download ADD IS_UPDATE INTEGER DEFAULT -1;");
            }
            // Having both volume columns in the stored SQL marks the older layout. Its rows are
            // copied into memory before the table is dropped, so the data survives the rebuild.
            if (createDownloadTableSql.contains("fascicle_id")
                    && createDownloadTableSql.contains("fascicle_name")) {  
                // 如果存在旧的可分册下载表结构，则迁移数据
                List<DownloadEntry> downloads = new ArrayList<DownloadEntry>();
                // select * returns columns in the old table's physical order. Columns added by
                // ALTER TABLE sit at the end, after the original ones.
                Cursor downloadCursor = db.rawQuery("select * from download",
                        null);
                while (downloadCursor.moveToNext()) {
                    DownloadEntry entry = new DownloadEntry();

                    // Columns are read by position, so these indexes follow the old table's column
                    // order, not the current one. Index 4 (uri) and index 15 (speed) are skipped,
                    // so uri and speed keep whatever DownloadEntry starts them with. Indexes 21
                    // and 22 carry the volume id and name.
                    entry.id = downloadCursor.getInt(0);
                    entry.name = downloadCursor.getString(1);
                    entry.status = downloadCursor.getInt(2);
                    entry.size = downloadCursor.getString(3);
                    entry.contentId = downloadCursor.getString(5);
                    entry.contentName = downloadCursor.getString(6);
                    entry.downloadTime = downloadCursor.getLong(7);
                    entry.path = downloadCursor.getString(8);
                    entry.sendUrl = downloadCursor.getString(9);
                    entry.downloadSize = downloadCursor.getInt(10);
                    entry.imagePath = downloadCursor.getString(11);
                    entry.chargeMode = downloadCursor.getInt(12);
                    entry.contentType = downloadCursor.getString(13);
                    entry.chapterId = downloadCursor.getString(14);
                    entry.imageUri = downloadCursor.getString(16);
                    entry.chapterName = downloadCursor.getString(17);
                    entry.page = downloadCursor.getInt(18);
                    entry.desc = downloadCursor.getString(19);
                    entry.initial = downloadCursor.getString(20);
                    FascicleItem item = new FascicleItem();
                    item.fascicleId = downloadCursor.getString(21);
                    item.fascicleName = downloadCursor.getString(22);
                    entry.fascicles.add(item);                         
                    entry.updateOrder = downloadCursor.getLong(23);
                    entry.mimeType = downloadCursor.getString(24);
                    entry.readProgress = downloadCursor.getString(25);

                    // Each branch of this expression yields imagePath, so cover always ends up
                    // equal to imagePath.
                    entry.cover = ((entry.imageUri == null) || "".equals(entry.imageUri) 
                            || "null".equals(entry.imageUri)) ? entry.imagePath
                            : (entry.imageUri.contains("http://") ? entry.imagePath
                                    : entry.imagePath);
                    // insertDownloads writes is_ordered as the literal 1 in any case, so this flag
                    // does not reach the new rows.
                    entry.isOrdered = true;

                    downloads.add(entry);
                }

                // 关闭cursor
                if (downloadCursor != null) {
                    downloadCursor.close();
                }

                // The order matters: drop, recreate in the current layout, then refill from
                // memory. Each refilled row gets a new _id, because entry.id is never written
                // back.
                db.execSQL("drop table download");
                createDownloadTable(db);
                // Each migrated entry carries exactly one FascicleItem, read from columns 21 and
                // 22, which is what insertDownloads expects.
                insertDownloads(db, downloads);
                downloads.clear();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        // systembookmark has its missing columns added when the table exists, and is created in
        // full when it does not.
        cursor = db.rawQuery(
                "select sql from sqlite_master where name=? and type=?",
                new String[] {"systembookmark", "table"});
        if ((cursor != null) && cursor.moveToFirst()) {
            String createSystemBookmarkTableSql = cursor.getString(0);
            // The values given in DEFAULT apply to existing rows too, so every old bookmark reads
            // add_to_bookshelf 1 and is_update 0 after the upgrade.
            if (!createSystemBookmarkTableSql.contains("add_to_bookshelf")) {
                db.execSQL("ALTER TABLE systembookmark ADD add_to_bookshelf INTEGER DEFAULT 1;");
            }
            if (!createSystemBookmarkTableSql.contains("is_update")) {
                db.execSQL("ALTER TABLE systembookmark ADD is_update INTEGER DEFAULT 0;");
            }
            if (!createSystemBookmarkTableSql.contains("read_progress")) {
                db.execSQL("ALTER TABLE systembookmark ADD read_progress TEXT;");
            }
        } else {
            // 系统书签表
            createSystemBookmarkTable(db);
        }
        if (cursor != null) {
            cursor.close();
        }

        // shelfbookmark is only created when missing. No column checks are made for it.
        cursor = db.rawQuery(
                "select sql from sqlite_master where name=? and type=?",
                new String[] {"shelfbookmark", "table"});
        if ((cursor == null) || !cursor.moveToFirst()) {
            // 书架书签表
            createShelfBookmarkTable(db);
        }
        if (cursor != null) {
            cursor.close();
        }
        
        // The cart table follows CartStorage.mode on every upgrade: it is kept or created for mode
        // 0 and dropped for any other mode, which discards stored cart rows.
        if (CartStorage.mode == 0) {
            // 购物车使用数据库
            cursor = db
                    .rawQuery(
                            "select sql from sqlite_master where name=? and type=?",
                            new String[] {"shoppingcart", "table"});
            if ((cursor == null) || !cursor.moveToFirst()) {
                createShoppingCartTable(db);
            }
            cursor.close();
        } else {
            // 购物车不使用数据库时删除该表
            cursor = db
                    .rawQuery(
                            "select sql from sqlite_master where name=? and type=?",
                            new String[] {"shoppingcart", "table"});
            if ((cursor != null) && cursor.moveToFirst()) {
                db.execSQL("drop table shoppingcart");
            }
            cursor.close();
        }

        // 用户点击计数表
        cursor = db
                .rawQuery(
                        "select sql from sqlite_master where name=? and type=?",
                        new String[] {"userclickcount", "table"});
        if ((cursor == null) || !cursor.moveToFirst()) {
            // Duplicates the userclickcount schema from onCreate, so any change to one copy must
            // also be made in the other.
            db.execSQL("CREATE TABLE userclickcount (" 
                    + "id INTEGER PRIMARY KEY,"
                    + "user_id TEXT," + "count INTEGER DEFAULT 0" + ");");
        }
        if (cursor != null) {
            cursor.close();
        }
        // 点击曲线图表
        cursor = db
                .rawQuery(
                        "select sql from sqlite_master where name=? and type=?",
                        new String[] {"scrawlcount", "table"});
        // The same substring test applies here. For example, client_version already appears inside
        // magzine_client_version, so its check passes whenever that longer column exists.
        if (cursor != null && cursor.moveToFirst()) {
            String createScrawlTableSql = cursor.getString(0);
            if (!createScrawlTableSql.contains("user_clicked_falg")) {
                db.execSQL("ALTER TABLE scrawlcount ADD user_clicked_falg INTEGER DEFAULT 0;");
            }
            if (!createScrawlTableSql.contains("user_comic_clicked_falg")) {
                db.execSQL("ALTER TABLE scrawlcount ADD user_comic_clicked_falg INTEGER DEFAULT 0;");
            }
            if (!createScrawlTableSql.contains("user_magzine_clicked_falg")) {
                db.execSQL("ALTER TABLE scrawlcount ADD user_magzine_clicked_falg INTEGER DEFAULT 0;");
            }
            if (!createScrawlTableSql.contains("user_bookshelf_clicked_falg")) {
                db.execSQL("ALTER TABLE scrawlcount ADD user_bookshelf_clicked_falg INTEGER DEFAULT 0;");
            }
            if (!createScrawlTableSql.contains("user_book_clicked_falg")) {
                db.execSQL("ALTER TABLE scrawlcount ADD user_book_clicked_falg INTEGER DEFAULT 0;");
            }
            if (!createScrawlTableSql.contains("user_mnpaper_clicked_falg")) {
                db.execSQL("ALTER TABLE scrawlcount ADD user_mnpaper_clicked_falg INTEGER DEFAULT 0;");
            }
			if (!createScrawlTableSql
					.contains("user_mnpaper_menu_clicked_falg")) {
				db.execSQL("ALTER TABLE scrawlcount ADD user_mnpaper_menu_clicked_falg INTEGER DEFAULT 0;");
			}
            if (!createScrawlTableSql.contains("client_version")) {
                db.execSQL("ALTER TABLE scrawlcount ADD client_version TEXT;");
            }
            if (!createScrawlTableSql.contains("magzine_client_version")) {
                db.execSQL("ALTER TABLE scrawlcount ADD magzine_client_version TEXT;");
            }
            if (!createScrawlTableSql.contains("comic_client_version")) {
                db.execSQL("ALTER TABLE scrawlcount ADD comic_client_version TEXT;");
            }
            if (!createScrawlTableSql.contains("bookshelf_client_version")) {
                db.execSQL("ALTER TABLE scrawlcount ADD bookshelf_client_version TEXT;");
            }
            if (!createScrawlTableSql.contains("book_client_version")) {
                db.execSQL("ALTER TABLE scrawlcount ADD book_client_version TEXT;");
            }
            if (!createScrawlTableSql.contains("mnpaper_client_version")) {
                db.execSQL("ALTER TABLE scrawlcount ADD mnpaper_client_version TEXT;");
            }
			if (!createScrawlTableSql.contains("mnpaper_menu_client_version")) {
				db.execSQL("ALTER TABLE scrawlcount ADD mnpaper_menu_client_version TEXT;");
			}
        } else {
            // Copy of the scrawlcount schema from onCreate, used when the table is missing. Both
            // copies must be kept in step.
            db.execSQL("CREATE TABLE scrawlcount ("
                    + "id INTEGER,"
                    + "user_id TEXT PRIMARY KEY,"
                    + "user_clicked_falg INTEGER DEFAULT 0,"
                    + "user_comic_clicked_falg INTEGER DEFAULT 0,"
                    + "user_magzine_clicked_falg INTEGER DEFAULT 0,"
                    + "user_bookshelf_clicked_falg INTEGER DEFAULT 0,"
                    + "user_book_clicked_falg INTEGER DEFAULT 0,"
                    + "user_mnpaper_clicked_falg INTEGER DEFAULT 0,"
                    + "user_mnpaper_menu_clicked_falg INTEGER DEFAULT 0,"
                    + "client_version TEXT,"
                    + "magzine_client_version TEXT,"
                    + "comic_client_version TEXT,"
                    + "bookshelf_client_version TEXT,"
                    + "book_client_version TEXT,"
                    + "mnpaper_client_version TEXT,"
                    + "mnpaper_menu_client_version TEXT" + ");");
        }
        if (cursor != null) {
            cursor.close();
        }
        
        // 频道表
        cursor = db
                .rawQuery(
                        "select sql from sqlite_master where name=? and type=?",
                        new String[] {"channeltag", "table"});
        // Unlike onCreate, which leaves channeltag empty, this path seeds it with row id 1 and a
        // fixed timestamp string, so upgraded databases start with one row.
        if ((cursor == null) || !cursor.moveToFirst()) {            
            db.execSQL("CREATE TABLE channeltag ("
                    + "id INTEGER PRIMARY KEY,"
                    + "timestamp TEXT" + ");");

            db.execSQL("INSERT INTO channeltag VALUES(1, '201203151111');");
        }
        cursor.close();
        
        // 删除推荐书籍表
        cursor = db
                .rawQuery(
                        "select sql from sqlite_master where name=? and type=?",
                        new String[] {"recommendbook", "table"});
        // recommendbook is removed whenever it is found, so it cannot exist after any upgrade.
        if((cursor != null) && (cursor.moveToFirst())) {
            db.execSQL("drop table recommendbook");
        }
        if (cursor != null) {
            cursor.close();
        }
        
        // 推送信息表
        cursor = db.rawQuery("select sql from sqlite_master where name=? and type=?", 
                new String[] { "pushinf", "table" });
        // pushinf is created through the same builder onCreate uses, so both paths produce the NOT
        // NULL columns.
        if ((cursor == null) || !cursor.moveToFirst()) {
            createPushInfTable(db);
        }
        if (cursor != null) {
            cursor.close();
        }
        
        // 可分册内容表
        cursor = db
                .rawQuery(
                        "select sql from sqlite_master where name=? and type=?",
                        new String[] {"fascicle", "table"});
        // The check at the start of this method has already created fascicle if it was missing, so
        // here the table is normally present.
        if ((cursor == null) || !cursor.moveToFirst()) {
            createFascicleTable(db);
        }
        if (cursor != null) {
            cursor.close();
        }
        // 分类
        cursor = db
                .rawQuery(
                        "select sql from sqlite_master where name=? and type=?",
                        new String[] {"catalog", "table"});
        // The url check is a substring match against the whole statement, so any other column
        // whose name contains url also satisfies it.
        if ((cursor != null) && cursor.moveToFirst()) {
            String createCatalogTableSql = cursor.getString(0);
            if (!createCatalogTableSql.contains("url")) {
                db.execSQL("ALTER TABLE catalog ADD url TEXT;");
            }

        } 
        if (cursor != null) {
            cursor.close();
        }
        // 创建个推推送列表
        Cursor c = db.rawQuery("select sql from sqlite_master where name=? and type=?", new String[]{"gexinpush", "table"});
        // A count of zero works like a failed moveToFirst: no sqlite_master entry exists, so the
        // table is created.
        if (c == null || c.getCount() == 0) {
        	createGexinPushTable(db);
        }
        
        // The flag is set only when the upgrade starts exactly at version 15. For example, 15 to
        // 20 sets it, while 14 to 20 does not.
        if (oldVersion == 15 && newVersion > 15) {
            ReaderPreferences.migrateCredentials = true;
        }
        
        if (c != null) {
        	c.close();
        }
    }

    /**
     * 创建购物车表
     * 
     * @param db 数据库
     */
    private static void createShoppingCartTable(SQLiteDatabase db) {
        // 购物车表
		db
				.execSQL("create table if not exists  shoppingcart (contentId  text Primary key, count TEXT default '1' );");
    }

    /**
     * 将旧格式下载节点信息转存到新下载表和分册表中
     * 
     * @param db 操作的数据库对象
     * @param downloads 待转存的结点中信息
     */
    private static void insertDownloads(final SQLiteDatabase db, 
            final List<DownloadEntry> downloads) {
        // One ContentValues object is reused for every insert and cleared first each time, so no
        // column carries over from the previous row.
        ContentValues values = new ContentValues();
        // Tracks the content ids that already have a download row. The value "aa" only marks
        // presence.
        HashMap<String, String> contentTable = new HashMap<String, String>();
        for (DownloadEntry entry : downloads) {
            // Reads the single volume that the migration attached to each entry. A null fascicleId
            // marks a row that had no volume.
            FascicleItem item = entry.fascicles.get(0);
            // 如果节点分册信息存在，则说明该节点为一分册节点
            if (item.fascicleId != null) {
                values.clear();
                values.put("content_id",
                        entry.contentId);
                values.put("fascicle_id",
                        item.fascicleId);
                values.put("fascicle_name",
                        item.fascicleName);
                values.put("path", entry.path);
                values.put("url", entry.sendUrl);
                values.put("size", entry.size);
                values.put("download_size",
                        entry.downloadSize);
                values.put("status", entry.status);
                values.put("mime_type", entry.mimeType);

                // Every volume row is inserted, including repeats with the same content, so each
                // old volume survives as its own fascicle row.
                db.insert("fascicle", null, values);
                // 同一内容只插入一条下载记录
                if (contentTable.get(entry.contentId) == null) {
                    // Only the first volume seen for a content item gives that item's shared
                    // download fields. Size, path, send_url and mime_type stay per volume in
                    // fascicle.
                    contentTable.put(entry.contentId, "aa");
                    values.clear();
                    values.put("name", entry.name);
                    values.put("uri", entry.uri);
                    values.put("download_time",
                            entry.downloadTime);
                    values.put("content_id", entry.contentId);
                    values.put("content_name",
                            entry.contentName);
                    values.put("image_path", entry.imagePath);
                    values.put("charge_mode", entry.chargeMode);
                    values.put("content_type",
                            entry.contentType);
                    values.put("chapter_id", entry.chapterId);
                    values.put("speed", entry.speed);
                    values.put("image_uri", entry.imageUri);
                    values.put("chapter_name",
                            entry.chapterName);
                    values.put("page", entry.page);
                    values.put("desc", entry.desc);
                    values.put("initial", entry.initial);
                    values.put("update_order",
                            entry.updateOrder);
                    // type takes the status of that first volume, not a combined status across all
                    // volumes.
                    values.put("type", entry.status);
                    values.put("is_ordered", 1);
                    
                    db.insert("download", null,
                            values);
                }
            } else {    // 如果不是分册节点，则执行新表插入
                // Entries without a volume copy every migrated field straight into one download
                // row, mapping status to the type column.
                values.clear();
                values.put("name", entry.name);
                values.put("type", entry.status);
                values.put("size", entry.size);
                values.put("uri", entry.uri);
                values.put("download_time", entry.downloadTime);
                values.put("content_id", entry.contentId);
                values.put("content_name", entry.contentName);
                values.put("path", entry.path);
                values.put("send_url", entry.sendUrl);
                values.put("download_size", entry.downloadSize);
                values.put("image_path", entry.imagePath);
                values.put("charge_mode", entry.chargeMode);
                values.put("content_type", entry.contentType);
                values.put("chapter_id", entry.chapterId);
                values.put("speed", entry.speed);
                values.put("image_uri", entry.imageUri);
                values.put("chapter_name", entry.chapterName);
                values.put("page", entry.page);
                values.put("desc", entry.desc);
                values.put("initial", entry.initial);
                values.put("update_order", entry.updateOrder);
                values.put("mime_type", entry.mimeType);
                values.put("is_ordered", 1);
                
                db.insert("download", null, values);
            }
        }
    }
}
