package com.obletec.bplusc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs. The first instance opens reader.db through ReaderDatabaseHelper; every DAO
 * then shares that one database and the context it was opened with.
 */
public class DatabaseManager {

    /**
     * The open reader.db, shared by all DAOs. Null until the first DAO is created.
     */
    public static SQLiteDatabase sharedDatabase;

    /**
     * The context reader.db was opened with.
     */
    public static Context sharedContext;

    /**
     * Opens reader.db unless it is already open.
     * 
     * @param context 实例
     */
    public DatabaseManager(final Context context) {
        synchronized (DatabaseManager.class) {
            if ((null == sharedDatabase) || !sharedDatabase.isOpen()) {
                sharedContext = context;
                sharedDatabase = new ReaderDatabaseHelper(context).getWritableDatabase();
            }
        }
    }

    /**
     * True while the shared database cannot be used: not opened yet, or closed.
     */
    public static boolean isDatabaseLocked() {
        return (null == sharedDatabase) || !sharedDatabase.isOpen();
    }
}
