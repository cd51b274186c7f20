/*
 * Maps rows of the gexinpush table to GexinItem objects and back, through one process-wide
 * instance. Each call first gets the shared database from DatabaseManager. The queries turn their
 * cursor into a list through read, while update and delete find the row by its id column matching
 * the item's messageId.
 */
package com.obletec.bplusc.gexin;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obletec.bplusc.database.DatabaseManager;

/**
 * Reads and writes the push messages of the gexinpush table.
 */
public final class MessageDao {

    private static final String TABLE = "gexinpush";

    private static MessageDao instance;

    private final Context context;

    private MessageDao(Context context) {
        this.context = context;
    }

    /**
     * The application context is kept when there is one, so the singleton does not hold the first
     * Activity that asked for it; contexts passed later are ignored.
     */
    public static synchronized MessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDao(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private SQLiteDatabase database() {
        // When the database is reported locked, a DatabaseManager is built before sharedDatabase
        // is read; that new object is not kept.
        if (DatabaseManager.isDatabaseLocked()) {
            new DatabaseManager(context);
        }
        return DatabaseManager.sharedDatabase;
    }

    /**
     * Every message, in ascending order of the column orderBy.
     */
    public final List<GexinItem> query(String orderBy) {
        return read(database().query(TABLE, null, null, null, null, null, orderBy));
    }

    /**
     * The messages whose flag column is not yet "1", in ascending order of orderBy.
     */
    public final List<GexinItem> query(String flagColumn, String orderBy) {
        // NULL is matched as well as any value other than "1", because in SQL NULL <> '1' is not
        // true, so rows with no flag would otherwise drop out. flagColumn is pasted into the SQL
        // text, so it must be a column name.
        return read(database().query(TABLE, null, flagColumn + " IS NULL OR " + flagColumn + " <> ?",
                new String[] { "1" }, null, null, orderBy));
    }

    /**
     * Writes the item back over its row.
     */
    public final void update(GexinItem item) {
        // Every mapped column is overwritten, including fields left null on the item; id is not
        // among them, so the row keeps its key.
        database().update(TABLE, toValues(item), "id = ?", new String[] { item.messageId });
    }

    public final void delete(GexinItem item) {
        database().delete(TABLE, "id = ?", new String[] { item.messageId });
    }

    private static ContentValues toValues(GexinItem item) {
        ContentValues values = new ContentValues();
        values.put("title", item.title);
        values.put("msg", item.description);
        values.put("contentId", item.contentId);
        values.put("chapterId", item.chapterId);
        values.put("catalogId", item.terminalNodeId);
        values.put("recommendType", item.recommendType);
        values.put("contentType", item.contentType);
        values.put("url", item.uesUrl);
        values.put("picUrl", item.picUrl);
        values.put("picType", item.displayType);
        values.put("date", item.time);
        values.put("is_read", item.readFlag);
        return values;
    }

    private static List<GexinItem> read(Cursor cursor) {
        List<GexinItem> items = new ArrayList<GexinItem>();
        if (cursor == null) {
            return items;
        }
        try {
            while (cursor.moveToNext()) {
                GexinItem item = new GexinItem();
                item.messageId = text(cursor, "id");
                item.title = text(cursor, "title");
                item.description = text(cursor, "msg");
                item.contentId = text(cursor, "contentId");
                item.chapterId = text(cursor, "chapterId");
                item.terminalNodeId = text(cursor, "catalogId");
                item.recommendType = text(cursor, "recommendType");
                item.contentType = text(cursor, "contentType");
                item.uesUrl = text(cursor, "url");
                item.picUrl = text(cursor, "picUrl");
                String picType = text(cursor, "picType");
                // A missing picType becomes "" so that displayType keeps the text-row meaning
                // instead of null.
                item.displayType = picType != null ? picType : "";
                item.time = text(cursor, "date");
                item.readFlag = text(cursor, "is_read");
                items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    private static String text(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A column absent from the result gives null, so that field stays null instead of the read
        // throwing.
        return index < 0 ? null : cursor.getString(index);
    }
}
