package com.obletec.bplusc.reader.listeningbook;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;

import com.obletec.bplusc.presenter.chapter.ContentInfo;

import java.util.ArrayList;

/**
 * Process-wide holder of the listening-book playback state: the current chapter, the player
 * engine run by {@link PlayerService}, the registered playback listeners and the sleep timer.
 * Commands go through {@link #getPlayerEngine()}, which falls back to service intents while the
 * service has not built its engine yet.
 */
public final class ListeningBookApplication extends Application {

    private static ListeningBookApplication instance;

    /** the engine built by PlayerService; null until the service runs **/
    PlayerEngine player;
    /** the chapter being played **/
    ContentInfo chapterInfo;
    /** listeners the service fans playback events out to **/
    ArrayList listeners = new ArrayList();
    /** whether a sleep timer is running **/
    public boolean timerEnabled = false;
    /** minutes of the running sleep timer **/
    public int timerMinutes = 0;
    /** the service-side timer listener, set by PlayerService **/
    TimerCallback timerListener;
    /** the screen's timer callback **/
    TimerCallback timerCallback;

    private final PlayerEngine playerEngine = new PlayerControlImpl(this, (byte) 0);
    private CountDownTimer sleepTimer;

    public static synchronized ListeningBookApplication getInstance() {
        if (instance == null) {
            instance = new ListeningBookApplication();
        }
        return instance;
    }

    /**
     * Gives the holder the application context it starts the service with. Only the first context
     * is kept.
     */
    final void attachContext(Context context) {
        if (getBaseContext() == null && context != null) {
            attachBaseContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public final PlayerEngine getPlayerEngine() {
        return this.playerEngine;
    }

    public final ContentInfo getCurrentContent() {
        return this.chapterInfo;
    }

    public final void setCurrentContent(ContentInfo content) {
        this.chapterInfo = content;
    }

    public final CountDownTimer getSleepTimer() {
        return this.sleepTimer;
    }

    /**
     * Starts the sleep timer with the given length, replacing any running one. Ticks come once a
     * second.
     */
    public final void setTimerDuration(long millis) {
        if (this.sleepTimer != null) {
            this.sleepTimer.cancel();
        }
        this.sleepTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                TimerCallback callback = timerListener != null ? timerListener : timerCallback;
                if (callback != null) {
                    callback.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timerEnabled = false;
                if (timerListener != null) {
                    timerListener.onTimerFinished(new PlaybackEvent());
                } else {
                    if (timerCallback != null) {
                        timerCallback.onTimerFinished(new PlaybackEvent());
                    }
                    if (playerEngine.isPlaying()) {
                        playerEngine.pause();
                    }
                }
            }
        };
        this.sleepTimer.start();
    }

    public final void setTimerCallback(TimerCallback callback) {
        this.timerCallback = callback;
        if (PlayerService.instance != null) {
            PlayerService.instance.timerCallback = callback;
        }
    }
}
