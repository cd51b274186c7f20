/*
 * Acts as the engine-side PlaybackListener for PlayerService: each playback event is fanned out to
 * the service's registered listeners in list order, then mirrored onto the status-bar
 * notification. Pause, stop and buffering re-attach the compact view and, from Jelly Bean on, the
 * expanded view before calling updateNotification. Pause and stop also switch the play button to
 * the play icon. A track change refreshes the service's track info and progress before notifying
 * listeners, then rebuilds the notification. A controls update swaps the next and previous buttons
 * to their disabled icons when the current chapter has no neighbour, and the SeekBar callbacks are
 * left empty.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.os.Build;
import android.widget.SeekBar;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

final class NotificationUpdater
    implements PlaybackListener
{
    final PlayerService service;

    NotificationUpdater(PlayerService service)
    {
        this.service = service;
    }

    @Override
    public final void onStopped()
    {
        // The size check only skips an empty loop; the loop re-reads size on each pass, so a
        // listener appended during dispatch is also called.
        if (this.service.listeners.size() != 0)
            for (int i = 0; i < this.service.listeners.size(); i++)
                ((PlaybackListener)this.service.listeners.get(i)).onStopped();
        // Notification work happens only once remoteViews has been built; before that, only the
        // listeners hear about the stop.
        if (this.service.remoteViews != null)
        {
            if ((this.service.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) && (this.service.bigRemoteViews != null))
            {
                // Both layouts get the play icon so the collapsed and expanded views agree.
                this.service.bigRemoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.listenbook_play);
                this.service.notification.bigContentView = this.service.bigRemoteViews;
            }
            this.service.notification.contentView = this.service.remoteViews;
            this.service.remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.listenbook_play);
            this.service.updateNotification();
        }
        // Cancelling removes the notification after the icon
        // reset.
        this.service.notificationManager.cancel(PlayerService.NOTIFICATION_ID);
    }

    /**
     * These SeekBar callbacks come with the PlaybackListener contract and do nothing here.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    /**
     * Forwards the byte count unchanged and leaves the notification untouched.
     */
    @Override
    public final void onProgress(int downloadedBytes)
    {
        if (this.service.listeners.size() != 0)
        {
            for (int i = 0; i < this.service.listeners.size(); i++)
                ((PlaybackListener)this.service.listeners.get(i)).onProgress(downloadedBytes);
        }
    }

    @Override
    public final void onPositionChanged(int position, ContentInfo chapter)
    {
        // Position 0 is not forwarded, so listeners only ever see non-zero positions.
        if ((position != 0) && (this.service.listeners.size() != 0))
            for (int i = 0; i < this.service.listeners.size(); i++)
                ((PlaybackListener)this.service.listeners.get(i)).onPositionChanged(position, chapter);
    }

    @Override
    public final void onTrackChanged(ContentInfo chapter)
    {
        Logger.error("PlayerService", "PlayerService onTrackChanged");
        // Service-side track state and progress are reset before listeners are told, and the
        // notification is refreshed last.
        this.service.updateTrackInfo();
        this.service.resetProgress();
        // A null chapter still resets the service and refreshes the notification, but it is not
        // passed to listeners.
        if ((this.service.listeners.size() != 0) && (chapter != null))
            for (int i = 0; i < this.service.listeners.size(); i++)
                ((PlaybackListener)this.service.listeners.get(i)).onTrackChanged(chapter);
        this.service.refreshNotification(chapter);
    }

    @Override
    public final void onPaused()
    {
        if (this.service.listeners.size() != 0)
            for (int i = 0; i < this.service.listeners.size(); i++)
                ((PlaybackListener)this.service.listeners.get(i)).onPaused();
        if (this.service.remoteViews != null)
        {
            if ((this.service.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) && (this.service.bigRemoteViews != null))
            {
                this.service.bigRemoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.listenbook_play);
                this.service.notification.bigContentView = this.service.bigRemoteViews;
            }
            this.service.notification.contentView = this.service.remoteViews;
            this.service.remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.listenbook_play);
            this.service.updateNotification();
        }
    }

    @Override
    public final void onBuffering()
    {
        if (this.service.listeners.size() != 0)
            for (int i = 0; i < this.service.listeners.size(); i++)
                ((PlaybackListener)this.service.listeners.get(i)).onBuffering();
        if (this.service.remoteViews != null)
        {
            // Buffering changes no icons; it only re-attaches the current views and reposts the
            // notification.
            if (this.service.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
                this.service.notification.bigContentView = this.service.bigRemoteViews;
            this.service.notification.contentView = this.service.remoteViews;
            this.service.updateNotification();
        }
    }

    @Override
    public final void onControlsUpdated()
    {
        if (this.service.listeners.size() != 0)
            for (int i = 0; i < this.service.listeners.size(); i++)
                ((PlaybackListener)this.service.listeners.get(i)).onControlsUpdated();
        if (this.service.remoteViews != null)
        {
            // The "null" string marks a missing neighbouring chapter
            if ((this.service.currentChapter.getNextChapterId() != null) && (!this.service.currentChapter.getNextChapterId().equals("null")))
            {
                // On the compact view only the next button is updated; the previous button is set
                // on the expanded view alone.
                if (this.service.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
                    this.service.bigRemoteViews.setImageViewResource(R.id.status_bar_next, R.drawable.listenbook_next);
                this.service.remoteViews.setImageViewResource(R.id.status_bar_next, R.drawable.listenbook_next);
            }
            else
            {
                if (this.service.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
                    this.service.bigRemoteViews.setImageViewResource(R.id.status_bar_next, R.drawable.cmcc_listen_next_not);
                this.service.remoteViews.setImageViewResource(R.id.status_bar_next, R.drawable.cmcc_listen_next_not);
            }
            if (this.service.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
            {
                if ((this.service.currentChapter.getPrevChapterId() != null) && (!this.service.currentChapter.getPrevChapterId().equals("null")))
                    this.service.bigRemoteViews.setImageViewResource(R.id.status_bar_prev, R.drawable.listenbook_pre);
                else
                    this.service.bigRemoteViews.setImageViewResource(R.id.status_bar_prev, R.drawable.cmcc_listen_prev_not);
                this.service.notification.bigContentView = this.service.bigRemoteViews;
            }
            this.service.notification.contentView = this.service.remoteViews;
            // updateNotification runs after contentView and bigContentView are reassigned, so the
            // posted notification carries the changed icons.
            this.service.updateNotification();
        }
    }
}
