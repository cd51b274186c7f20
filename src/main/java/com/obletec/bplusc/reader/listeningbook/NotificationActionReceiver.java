/*
 * Turns broadcast intents, told apart by their action string, into calls on the owning
 * PlayerService and the static player engine. Play toggles between pause and play from the
 * engine's current state. Previous and next act only when the current chapter has a neighbour id
 * that is neither null nor the text "null". Collapse takes the service out of the foreground and
 * stops playback, and a play-info update copies the engine chapter's info and size into the
 * service. Completion resets the play icon and then cancels the notification.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

final class NotificationActionReceiver extends BroadcastReceiver
{
    final PlayerService service;

    NotificationActionReceiver(PlayerService service)
    {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Toggling rather than forcing a state means repeated taps alternate between pause and
        // play.
        if ("action_notifaction_play_com.melderio.client.dsxs".equals(action))
        {
            if (PlayerService.getEngine().isPlaying())
                PlayerService.getEngine().pause();
            else
                PlayerService.getEngine().play();
        }
        else if ("action_notifaction_pre_com.melderio.client.dsxs".equals(action))
        {
            if ((this.service.currentChapter.getPrevChapterId() != null) && (!this.service.currentChapter.getPrevChapterId().equals("null")))
                this.service.playPrevious();
        }
        else if ("action_notifaction_next_com.melderio.client.dsxs".equals(action))
        {
            if ((this.service.currentChapter.getNextChapterId() != null) && (!this.service.currentChapter.getNextChapterId().equals("null")))
                this.service.playNext();
        }
        else if ("action_notifaction_colapse_com.melderio.client.dsxs".equals(action))
        {
            Logger.error("notify", "colapse");
            // The foreground notification is dropped and cleared first; only then are the player
            // released and the engine stopped.
            this.service.stopForeground(true);
            this.service.clearNotification();
            this.service.releasePlayer();
            this.service.playerEngine.stop();
        }
        else if ("action_update_playinfo_com.melderio.client.dsxs".equals(action))
        {
            this.service.playInfo = PlayerService.getEngine().getChapterInfo().getPlayInfo();
            this.service.totalLength = PlayerService.getEngine().getChapterInfo().getFileSize();
            // The file size is divided by the shared ratio and truncated to a long, e.g.
            // 10,000,000 / 4.0 gives 2,500,000.
            this.service.scaledLength = ((long)(this.service.totalLength / ListeningBookConstants.ratio));
            this.service.updatePlayInfo(PlayerService.getEngine().getChapterInfo());
        }
        else if ("com.melderio.client.dsxs.linsteningbook.finishliteningself".equals(action))
        {
            this.service.playerEngine.stop();
        }
        else if ("com.melderio.client.dsxs.listeningbook.EXCEPTION".equals(action))
        {
            this.service.playerEngine.stop();
        }
        else if (action.equals("com.melderio.client.dsxs.listeningbook.palyedcomplete"))
        {
            if (this.service.remoteViews != null)
            {
                // The expanded view is touched only from Jelly Bean on and only once it has been
                // created.
                if ((this.service.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) && (this.service.bigRemoteViews != null))
                {
                    this.service.bigRemoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.listenbook_play);
                    this.service.notification.bigContentView = this.service.bigRemoteViews;
                }
                this.service.notification.contentView = this.service.remoteViews;
                this.service.remoteViews.setImageViewResource(R.id.status_bar_play, R.drawable.listenbook_play);
                this.service.updateNotification();
            }
            // Cancellation runs even when remoteViews is null, so the notification is removed in
            // every completion case.
            this.service.notificationManager.cancel(PlayerService.NOTIFICATION_ID);
        }
    }
}
