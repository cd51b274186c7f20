/*
 * Exposes saved search keywords and content-type ids through static getters over the
 * SharedPreferences file ReaderSearchKeyword, opened in private mode. load2 must run first, since
 * every getter reads the shared prefs field and fails with a NullPointerException while it is
 * still null. Type-id getters fall back to fixed strings, and keyword getters fall back to an
 * empty string, when nothing is stored.
 */
package com.obletec.bplusc.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 搜索的关键字存储类
 */
public final class SearchKeywordStore {

    /**
     * 缓存对象
     */
    protected static SharedPreferences prefs;
    
    /**
     * 数据存储编辑对象
     */
    protected static SharedPreferences.Editor editor;

    /**
     * 书籍类型值
     */
    private static final String BOOK_ID = "book_id";

    /**
     * 漫画类型值
     */
    private static final String COMIC_ID = "comic_id";

    /**
     * 杂志类型值
     */
    private static final String MAGAZINE_ID = "magazine_id";

    /**
     * 本地类型值
     */
    private static final String LOCAL_ID = "local_id";

    /**
     * 听书类型值
     */
    private static final String LISTENBOOK_ID = "listenbook_id";

    /**
     * 保存关键字
     */
    private static final String BOOK_KEYWORD = "book_keyword";

    /**
     * 保存关键字  
     */
    private static final String COMIC_KEYWORD = "comic_keyword";

    /**
     * 保存关键字
     */
    private static final String MAGAZINE_KEYWORD = "magazine_keyword";

    /**
     * 保存关键字
     */
    private static final String ALL_KEYWORD = "all_keyword";

    /**
     * 保存关键字
     */
    private static final String LOCAL_KEYWORD = "local_keyword";

    /**
     * 数据存储模式
     */
    private static final int mode = Context.MODE_PRIVATE;

    /**
     * 保存关键字 听书
     */
    private static final String LISTENBOOK_KEYWORD = "listenbook_keyword";

    /**
     * 保存关键字 我的书柜
     */
    private static final String PHYSICALBOOK_KEYWORD = "physicalbook_keyword";
    
    /**
     * 读取搜索关键字的SharedPreferences
     * 
     * @param context 上下文
     */
    public static void load2(Context context) {
        // Fixed file name, so every caller reads and writes the same store.
        String name = "ReaderSearchKeyword";
        // Both prefs and editor are static, so a later call replaces them for every user of this
        // class.
        try {
            prefs = context.getSharedPreferences(name, mode);
            editor = prefs.edit();
        } catch (Exception e) {
            // The error is only printed and then swallowed, so prefs may stay null or keep its
            // earlier value.
            System.out.println("load(Activity a)=" + e);
        }
    }

    /**
     * 读取书籍类型值
     */
    public static String getBookId() {
        // Returns "1" when no book id is stored. The other type getters likewise fall back to "2",
        // "3", "99" and "5".
        return prefs.getString(BOOK_ID, "1");
    }

    /**
     * 读取漫画类型值
     */
    public static String getComicId() {
        return prefs.getString(COMIC_ID, "2");
    }

    /**
     * 读取杂志类型值
     */
    public static String getMagazineId() {
        return prefs.getString(MAGAZINE_ID, "3");
    }

    /**
     * 读取本地类型值
     */
    public static String getLocalId() {
        return prefs.getString(LOCAL_ID, "99");
    }

    /**
     * 读取听书类型值
     */
    public static String getListenBookId() {
        return prefs.getString(LISTENBOOK_ID, "5");
    }

    /**
     * 读取书籍关键字
     */
    public static String getBookKeyword() {
        // An empty string means no keyword has been stored under this key.
        return prefs.getString(BOOK_KEYWORD, "");
    }

    /**
     * 读取漫画关键字
     */
    public static String getComicKeyword() {
        return prefs.getString(COMIC_KEYWORD, "");
    }

    /**
     * 读取杂志关键字
     */
    public static String getMagazineKeyword() {
        return prefs.getString(MAGAZINE_KEYWORD, "");
    }

    /**
     * 读取全部关键字
     */
    public static String getAllKeyword() {
        return prefs.getString(ALL_KEYWORD, "");
    }

    /**
     * 读取本地关键字
     */
    public static String getLocalKeyword() {
        return prefs.getString(LOCAL_KEYWORD, "");
    }

    /**
     * 读取听书关键字
     */
    public static String getListenBookKeyword() {
        return prefs.getString(LISTENBOOK_KEYWORD, "");
    }

    /**
     * 读取我的书柜关键字
     */
    public static String getPhysicalBookKeyword() {
        return prefs.getString(PHYSICALBOOK_KEYWORD, "");
    }    
}
