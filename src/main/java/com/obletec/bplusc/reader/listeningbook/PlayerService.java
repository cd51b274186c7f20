/*
 * Runs listening-book playback in the background as a started service. onCreate records itself in
 * the static instance and takes the application's listeners and timer callback. It builds a
 * PlayerEngineImpl reporting to a NotificationUpdater, publishes that engine as app.player, and
 * registers a NotificationActionReceiver for the notification and playback broadcasts.
 * onStartCommand sends play to the engine, next and prev to a neighbour chapter requested through
 * ListeningBookManager, and stop to saving the record, stopping the engine and dropping the
 * notification. refreshNotification builds the RemoteViews notification and calls startForeground.
 * onDestroy undoes the registrations.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * Background playback service. It owns the {@link PlayerEngineImpl} that drives the players,
 * shows the playback notification (id 667667) and takes the actions "bind_listener", "play",
 * "next", "prev" and "stop" sent by {@link PlayerControlImpl}.
 */
public final class PlayerService extends Service {

    /**
     * The same id is used by startForeground, notify and cancel, so all three act on one
     * notification.
     */
    static final int NOTIFICATION_ID = 667667;
    private static final String CHANNEL_ID = "listeningbook";

    /**
     * Set in onCreate and reset to null in onDestroy, so it is null whenever the service is not
     * running.
     */
    static PlayerService instance;

    PlayerEngineImpl playerEngine;
    ContentInfo currentChapter;
    Object playInfo;
    long totalLength;
    long scaledLength;
    ArrayList listeners;
    TimerCallback timerCallback;
    /**
     * Captured once when the object is made. The notification code compares this value against
     * JELLY_BEAN.
     */
    int sdkVersion = Build.VERSION.SDK_INT;

    RemoteViews remoteViews;
    RemoteViews bigRemoteViews;
    Notification notification;
    NotificationManager notificationManager;

    private NotificationActionReceiver actionReceiver;

    /**
     * The engine commands go through: the application's engine, which reaches this service's
     * player once it is built.
     */
    static PlayerEngine getEngine() {
        return ListeningBookApplication.getInstance().getPlayerEngine();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses any bind.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        ListeningBookApplication app = ListeningBookApplication.getInstance();
        app.attachContext(this);
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        this.listeners = app.listeners;
        this.timerCallback = app.timerCallback;
        // The application's timer listener points at this service until onDestroy sets it back to
        // null.
        app.timerListener = new ServiceTimerListener(this);

        this.playerEngine = new PlayerEngineImpl();
        this.playerEngine.setListener(new NotificationUpdater(this));
        // Published so code outside the service can reach this engine. onDestroy clears it only if
        // it still points to this engine.
        app.player = this.playerEngine;

        this.actionReceiver = new NotificationActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_notifaction_play_com.melderio.client.dsxs");
        filter.addAction("action_notifaction_pre_com.melderio.client.dsxs");
        filter.addAction("action_notifaction_next_com.melderio.client.dsxs");
        filter.addAction("action_notifaction_colapse_com.melderio.client.dsxs");
        filter.addAction("action_update_playinfo_com.melderio.client.dsxs");
        filter.addAction("com.melderio.client.dsxs.linsteningbook.finishliteningself");
        filter.addAction("com.melderio.client.dsxs.listeningbook.EXCEPTION");
        filter.addAction("com.melderio.client.dsxs.listeningbook.palyedcomplete");
        // From API 33 a receiver registered at runtime must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED accepts only this app's broadcasts, and bindAction sets this
        // package on its intents to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.actionReceiver, filter);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent. The action then stays null, matches no
        // branch, and the call just returns.
        String action = intent == null ? null : intent.getAction();
        Logger.debug("PlayerService", "onStartCommand " + action);
        if ("play".equals(action)) {
            getEngine().play();
        } else if ("next".equals(action)) {
            playNext();
        } else if ("prev".equals(action)) {
            playPrevious();
        } else if ("stop".equals(action)) {
            // The record is saved before the engine stops, for the reason given on releasePlayer.
            releasePlayer();
            this.playerEngine.stop();
            // Passing true removes the notification together with the foreground state.
            // clearNotification then also drops the cached notification and views.
            stopForeground(true);
            clearNotification();
        }
        // "bind_listener" needs nothing more: the engine already reports to the shared listeners.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        // The receiver is unregistered once and the field is set to null, so this block is skipped
        // if it is ever reached again.
        if (this.actionReceiver != null) {
            unregisterReceiver(this.actionReceiver);
            this.actionReceiver = null;
        }
        clearNotification();
        // playerEngine is null only when onCreate never got as far as building it.
        if (this.playerEngine != null) {
            releasePlayer();
            this.playerEngine.stop();
        }
        ListeningBookApplication app = ListeningBookApplication.getInstance();
        // Cleared only when it still refers to this service's engine, so an engine installed since
        // then is kept.
        if (app.player == this.playerEngine) {
            app.player = null;
        }
        app.timerListener = null;
        instance = null;
        super.onDestroy();
    }

    /**
     * The engine's prev and next only play its chapter again: the neighbour chapter of the book is
     * asked for through the manager.
     */
    final void playPrevious() {
        // Precondition: currentChapter must already be set by updatePlayInfo, updateTrackInfo or
        // refreshNotification, because it is dereferenced here.
        playChapter(this.currentChapter.getPrevChapterId());
    }

    final void playNext() {
        playChapter(this.currentChapter.getNextChapterId());
    }

    private void playChapter(String chapterId) {
        // The request carries only the book-level fields copied from the current chapter. The
        // target chapter is passed separately as chapterId.
        ContentInfo content = new ContentInfo();
        content.setCategory(this.currentChapter.getCategory());
        content.setBookName(this.currentChapter.getBookName());
        content.setCoverUrl(this.currentChapter.getCoverUrl());
        content.setSummary(this.currentChapter.getSummary());
        content.setPublisher(this.currentChapter.getPublisher());
        ListeningBookManager.getInstance().playContent(content, chapterId);
    }

    /**
     * Keeps the played record before the players go: the engine's stop, which follows, resets both
     * players, and a second reset here would keep the place as 0.
     */
    final void releasePlayer() {
        ListeningBookManager.getInstance().savePlaybackRecord(this);
    }

    /**
     * Works even when nothing is shown. Setting the fields to null makes updateNotification do
     * nothing until refreshNotification builds a new notification.
     */
    final void clearNotification() {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(NOTIFICATION_ID);
        }
        this.notification = null;
        this.remoteViews = null;
        this.bigRemoteViews = null;
    }

    /**
     * Takes the chapter that now plays and rebuilds the notification for it.
     */
    final void updatePlayInfo(ContentInfo info) {
        this.currentChapter = info;
        // refreshNotification sets currentChapter again and returns early on null, so a null info
        // still clears the current chapter.
        refreshNotification(info);
    }

    final void updateNotification() {
        // Reposts the notification that was built last. After clearNotification it does nothing.
        if (this.notification != null && this.notificationManager != null) {
            this.notificationManager.notify(NOTIFICATION_ID, this.notification);
        }
    }

    /**
     * Takes the engine's current chapter as the one shown.
     */
    final void updateTrackInfo() {
        this.currentChapter = getEngine().getChapterInfo();
    }

    final void resetProgress() {
        // Both lengths go back to 0 together.
        this.totalLength = 0;
        this.scaledLength = 0;
    }

    /**
     * Builds the playback notification for the given chapter and keeps the service in the
     * foreground while it shows.
     */
    final void refreshNotification(ContentInfo info) {
        // A null chapter leaves the shown notification and currentChapter as they are.
        if (info == null) {
            return;
        }
        this.currentChapter = info;
        // Null names become empty strings, so the text views show blank text instead of receiving
        // null.
        String title = info.getBookName() == null ? "" : info.getBookName();
        // the chapter answer keeps the chapter's name in filePath
        String text = info.getFilePath() == null ? "" : info.getFilePath();

        // The compact view has play, next and collapse; only the big view adds prev. Each action
        // keeps the same request code in both views.
        this.remoteViews = new RemoteViews(getPackageName(), R.layout.tts_notification_layout);
        this.remoteViews.setTextViewText(R.id.notification_title, title);
        this.remoteViews.setTextViewText(R.id.notification_msg, text);
        bindAction(this.remoteViews, R.id.status_bar_play, "action_notifaction_play_com.melderio.client.dsxs", 1);
        bindAction(this.remoteViews, R.id.status_bar_next, "action_notifaction_next_com.melderio.client.dsxs", 2);
        bindAction(this.remoteViews, R.id.status_button, "action_notifaction_colapse_com.melderio.client.dsxs", 4);
        // Shows the pause icon while the engine plays and the play icon otherwise, at the moment
        // of building.
        this.remoteViews.setImageViewResource(R.id.status_bar_play,
                getEngine().isPlaying() ? R.drawable.listenbook_pause : R.drawable.listenbook_play);
        if (this.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            this.bigRemoteViews = new RemoteViews(getPackageName(), R.layout.tts_notification_layout);
            this.bigRemoteViews.setTextViewText(R.id.notification_title, title);
            this.bigRemoteViews.setTextViewText(R.id.notification_msg, text);
            bindAction(this.bigRemoteViews, R.id.status_bar_play, "action_notifaction_play_com.melderio.client.dsxs", 1);
            bindAction(this.bigRemoteViews, R.id.status_bar_next, "action_notifaction_next_com.melderio.client.dsxs", 2);
            bindAction(this.bigRemoteViews, R.id.status_bar_prev, "action_notifaction_pre_com.melderio.client.dsxs", 3);
            bindAction(this.bigRemoteViews, R.id.status_button, "action_notifaction_colapse_com.melderio.client.dsxs", 4);
            this.bigRemoteViews.setImageViewResource(R.id.status_bar_play,
                    getEngine().isPlaying() ? R.drawable.listenbook_pause : R.drawable.listenbook_play);
        }

        Notification.Builder builder;
        // From API 26 a notification needs a channel. It is created only when missing, with low
        // importance, and named after the book title current at that moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                this.notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                        NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // setOngoing keeps the user from swiping the notification away.
        builder.setSmallIcon(R.drawable.listenbook_play).setOngoing(true).setContent(this.remoteViews);
        Intent open = new Intent(this, ListeningBookActivity.class);
        // NEW_TASK is needed to start an activity from a service context. SINGLE_TOP reuses the
        // player screen when it is already on top.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
        this.notification = builder.build();
        // The views are also assigned straight to the notification fields after build, and the big
        // view is assigned only when it was created.
        this.notification.contentView = this.remoteViews;
        if (this.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN && this.bigRemoteViews != null) {
            this.notification.bigContentView = this.bigRemoteViews;
        }
        // Posts the notification and puts the service in the foreground in a single call.
        startForeground(NOTIFICATION_ID, this.notification);
    }

    private void bindAction(RemoteViews views, int viewId, String action, int requestCode) {
        Intent intent = new Intent(action);
        // Giving the broadcast this package restricts it to this app, which the not-exported
        // receiver requires.
        intent.setPackage(getPackageName());
        views.setOnClickPendingIntent(viewId,
                PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE));
    }
}
