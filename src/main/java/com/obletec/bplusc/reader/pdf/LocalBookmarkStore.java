/*
 * Keeps one book's page bookmarks in a SharedPreferences file of its own, where each key is a page
 * number as a decimal string and each value is the time in milliseconds when it was added. Add and
 * remove write through a single editor and commit at once. getBookmarks turns every entry into a
 * ChapterItem and sorts it with BookmarkComparator.
 */
package com.obletec.bplusc.reader.pdf;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.bplusc.reader.catalog.model.ChapterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class LocalBookmarkStore {
    private static String bookmarkPrefix = "LocalPDFBookMark";
    private Context context;
    private String bookName;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    public LocalBookmarkStore(Context context, String bookName) {
        this.context = context;
        // Slashes become spaces before the name is used in a file name, so "/docs/a.pdf" yields
        // the file "LocalPDFBookMark  docs a.pdf", with two spaces.
        this.bookName = bookName.replaceAll("/", " ");
        preferences = context.getSharedPreferences(bookmarkPrefix + " " + this.bookName, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    public final ArrayList getBookmarks() {
        Map bookmarkMap = preferences.getAll();
        ArrayList result = new ArrayList();
        if (bookmarkMap != null) {
            Set keySet = bookmarkMap.keySet();
            Object key;
            ChapterItem item;
            // The update clause adds each item after the body builds it; every value must be a
            // Long and every key must parse as an int, or the cast or parse throws.
            for (Iterator iter = keySet.iterator(); iter.hasNext(); result.add(item)) {
                key = iter.next();
                long time = (Long)bookmarkMap.get((String) key);
                item = new ChapterItem("bookmark", Integer.valueOf((String) key).intValue(), time);
            }
        }
        Collections.sort(result, new BookmarkComparator(this));
        return result;
    }

    public final boolean hasBookmark(int page) {
        try {
            // A page never bookmarked has no key, so the Long is null and unboxing throws; the
            // catch turns that into false, and a stored time of 0 or less also counts as absent.
            long pageTime = ((Long) preferences.getAll().get(page + "")).longValue();
            if (pageTime > 0L)
                return true;
            else
              return false;
        }catch(Exception e1) {
        	e1.printStackTrace();
        }
        return false;
    }

    public final void addBookmark(int pageNum) {
        long time = System.currentTimeMillis();
        // Adding a page that is already bookmarked overwrites its time, which moves it to the top
        // of getBookmarks.
        preferencesEditor.putLong(pageNum + "", time);
        preferencesEditor.commit();
    }

    public final void removeBookmark(int pageNum) {
        preferencesEditor.remove(pageNum + "");
        preferencesEditor.commit();
    }
}
