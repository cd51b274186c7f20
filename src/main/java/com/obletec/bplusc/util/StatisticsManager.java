/*
 * Maps login milestones to TrackManager calls. A token or authentication success sends an event,
 * an authentication failure sends an error, and a visitor or user login clears or sets the tracked
 * user id.
 */
package com.obletec.bplusc.util;

import android.content.Context;

/**
 * Login statistics; passes the login events on to TrackManager, so they are reported only when
 * TrackManager.enabled is set.
 */
public final class StatisticsManager {
    private static StatisticsManager instance = null;

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        // Creates the single instance lazily and takes the lock only while it is still null. Every
        // event method is static, so callers can use them without the instance.
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }

        return instance;
    }

    /**
     * 获取令牌成功
     */
    public static void onTokenSuccess(Context context) {
        TrackManager.onEvent(context);
    }

    /**
     * 鉴权成功
     */
    public static void onAuthenticateSuccess(Context context) {
        TrackManager.onEvent(context);
    }

    /**
     * 鉴权失败
     */
    public static void onAuthenticateFailure(Context context) {
        TrackManager.getInstance().onError(context);
    }

    /**
     * 游客登录
     */
    public static void onVisitorLogin() {
        TrackManager.clearUserId();
    }

    /**
     * 用户登录
     */
    public static void onUserLogin() {
        TrackManager.setUserId();
    }
}
