/*
 * Reporting hooks whose bodies only write a debug line through Logger. Each hook except getUserId
 * does nothing unless the static enabled flag is true, and those taking a context also skip a null
 * one. The singleton holds two flags: init takes effect once and onError logs once, until reset
 * clears both. getUserId always returns null.
 */
package com.obletec.bplusc.util;

import android.content.Context;

/**
 * Data Report Dot Tool
 */
public class TrackManager {
    /**
     * 是否开启数据上报
     */
    public static boolean enabled = false;
    
    public static String getUserId(){
        return null;
    }
    
    public static void setUserId(){
        if (enabled) {
            try {
                Logger.debug("CMTrack", "after setUserId");
            } catch (Exception e) {
                Logger.debug("CMTrack", "setUserId exception");
                e.printStackTrace();
            }
        }
    }
    
    public static void clearUserId(){
        if (enabled) {
            try {
                Logger.debug("CMTrack", "after clearUserId");
            } catch (Exception e) {
                Logger.debug("CMTrack", "clearUserId exception");
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Clearing both flags lets the next init and onError run again.
     */
    public void reset() {
        mHasInit = false;
        mHasError = false;
    }
    
    private boolean mHasInit = false;        // 已经初始化
    private boolean mHasError = false;        // 已经上报错误

    private static TrackManager instance = null;

    private TrackManager() {
    }

    /**
     * The lock is taken only while no instance exists, and the second null test inside it stops
     * two threads that both saw null from each creating one.
     */
    public static TrackManager getInstance() {
        if (instance == null)
            synchronized (TrackManager.class) {
                if (instance == null)
                    instance = new TrackManager();
            }

        return instance;
    }
    
    /**
     * 数据上报初始化
     */
    public final void init(Context context) {
    	// This line logs even when reporting is disabled, since it runs before the enabled check.
    	Logger.debug("CMTrack", "init !mHasInit = " + !mHasInit);
    	if (TrackManager.enabled) {
    		if (!mHasInit && context != null) {
    			try {
                    Logger.debug("CMTrack", "after init");
    			} catch (Exception e) {
    			    Logger.debug("CMTrack", "init exception");
    			    e.printStackTrace();
    			}
    			
    			// Set outside the try, so init counts as done even if the log call throws.
    			mHasInit = true;
    		}
    	}
    }

    /**
     * 自定义数据上报
     * 
     * @param context
     */
    public static void onEvent(Context context) {
        if (TrackManager.enabled && context != null) {
            try {
                Logger.debug("CMTrack", "after onEvent");
            } catch (Exception e) {
                Logger.debug("CMTrack", "onEvent exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * 错误信息上报
     * 
     * @param context
     */
    public final void onError(Context context) {
        if (TrackManager.enabled && !mHasError && context != null) {
            try {
                // The flag is set before logging, so only the first error after a reset is
                // handled, even if logging throws.
                mHasError = true;
                Logger.debug("CMTrack", "after onError");
            } catch (Exception e) {
                Logger.debug("CMTrack", "onError exception");
                e.printStackTrace();
            }
        }
    }

    public static void onKvEventLogged(Context context) {
    	if (TrackManager.enabled && context != null) {
            try {
                Logger.debug("CMTrack", "after onKVEvent");
            } catch (Exception e) {
                Logger.debug("CMTrack", "onKVEvent exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * Same body as onKvEventLogged, including the log text.
     */
    public static void onKvEvent(Context context) {
        if (TrackManager.enabled && context != null) {
            try {
                Logger.debug("CMTrack", "after onKVEvent"); 
            } catch (Exception e) {
                Logger.debug("CMTrack", "onKVEvent exception");
                e.printStackTrace();
            }
        }
    }

    public static void onAppDestroy() {
        if (TrackManager.enabled) {
            try {
                Logger.debug("CMTrack", "after onAppDestroy");
            } catch (Exception e) {
                Logger.debug("CMTrack", "onAppDestroy exception");
                e.printStackTrace();
            }
        }
    } 
}
