/*
 * Keeps the state of the listening book now in play in the private "ListeningBook" preferences
 * file, through static getters and setters: logo, content and chapter ids and names, speaker,
 * playback position, total time, read progress and an online flag. init must run first, because
 * every accessor uses the static prefs and editor that it fills, and each throws
 * NullPointerException while they are null. Setters only stage values on one shared editor.
 * Nothing reaches storage until commit runs, and it writes every change staged since the last
 * commit at once.
 */
package com.obletec.bplusc.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.obletec.bplusc.util.Logger;

public final class ListeningBookPreferences {
    protected static SharedPreferences prefs;
    /**
     * A single editor is reused by every setter, so changes staged by different callers build up
     * together until the next commit.
     */
    protected static SharedPreferences.Editor editor;

    public static String getBigLogo() {
        String value = prefs.getString("big_logo", null);
        return value;
    }

    public static void setBigLogo(String value) {
        editor.putString("big_logo", value);
    }

    public static String getContentId() {
        String value = prefs.getString("content_id", null);
        return value;
    }

    public static void setContentId(String value) {
        editor.putString("content_id", value);
    }

    public static String getContentName() {
        String value = prefs.getString("content_name", null);
        return value;
    }

    public static void setContentName(String value) {
        editor.putString("content_name", value);
    }

    public static String getSpeaker() {
        String value = prefs.getString("speaker", null);
        return value;
    }
    
    public static void setSpeaker(String value) {
        editor.putString("speaker", value);
    }
    
    
    
    
    public static String getChapterId() {
        String value = prefs.getString("chapter_id", null);
        return value;
    }

    public static void setChapterId(String value) {
        editor.putString("chapter_id", value);
    }

    public static String getChapterName() {
        String value = prefs.getString("chapter_name", null);
        return value;
    }

    public static void setChapterName(String value) {
        editor.putString("chapter_name", value);
    }

    /**
     * SharedPreferences treats putting a null string as removing the key, so this drops small_logo
     * instead of storing a value.
     */
    public static void clearSmallLogo() {
        editor.putString("small_logo", null);
    }

    /**
     * Returns 0.0f when no position has been stored. The key must only be written as a float, or
     * getFloat throws ClassCastException.
     */
    public static float getPosition() {
        float value = prefs.getFloat("position", 0.0f);
        return value;
    }

    public static void setPosition(float value) {
        editor.putFloat("position", value);
    }

    public static void setTotalTime(long value) {
        editor.putLong("total_time", value);
    }

    public static long getTotalTime() {
        long value = prefs.getLong("total_time", 0);
        return value;
    }

    public static void setReadProgress(String value) {
        editor.putString("read_progress", value);
    }

    public static void setOnline(boolean value) {
        editor.putBoolean("is_online", value);
    }

    /**
     * Defaults to true, so the book counts as online until setOnline(false) is staged and
     * committed.
     */
    public static boolean isOnline() {
        boolean value = prefs.getBoolean("is_online", true);
        return value;
    }


    /**
     * Writes synchronously and returns false if the write failed. Until it succeeds, staged values
     * are not visible to the getters here.
     */
    public static boolean commit() {
        return editor.commit();
    }

    /**
     * Initialize the preferences and their editor.
     */
    public static void init(Context context) {
        // If opening the file throws, the error is only logged, and prefs and editor keep their
        // previous values, which are null on a first call.
        try {
            prefs = context.getSharedPreferences("ListeningBook",
                    context.MODE_PRIVATE);
            editor = prefs.edit();
        } catch (Exception e) {
            Logger.error("ListeningBookPreferences", "Load ListeningBookPreferences error: " + e);
        }
    }
}
