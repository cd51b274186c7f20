/*
 * Polls the engine once a second while both a listener and a chapter are set, reporting the
 * position of whichever backend is active. For streaming it also reports the downloaded bytes,
 * plus a controls or buffering event chosen by the player state. It reposts itself and stops
 * rescheduling the first time the listener or chapter is null, until play() posts it again.
 */
package com.obletec.bplusc.reader.listeningbook;

final class ProgressTicker
    implements Runnable
{
    final PlayerEngineImpl owner;

    ProgressTicker(PlayerEngineImpl owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if ((this.owner.listener != null) && (this.owner.chapterInfo != null))
        {
            if ((this.owner.listener != null) && (!this.owner.isOnline) && (this.owner.localPlayer != null))
            {
                this.owner.listener.onPositionChanged(ListeningBook.getCurrentPosition(), this.owner.chapterInfo);
            }
            if ((this.owner.isOnline) && (this.owner.onlinePlayer != null))
            {
                // The streaming position is paired with the shared engine's chapter, not with
                // owner.chapterInfo.
                this.owner.listener.onPositionChanged((int)this.owner.onlinePlayer.getCurrentPosition(), ListeningBookApplication.getInstance().getPlayerEngine().getChapterInfo());
                this.owner.listener.onProgress((int)this.owner.onlinePlayer.downloadedBytes);
                if ((this.owner.onlinePlayer.playerState == PlayerState.PLAYING) || (this.owner.onlinePlayer.playerState == PlayerState.PAUSE))
                    this.owner.listener.onControlsUpdated();
                if ((this.owner.onlinePlayer.playerState == PlayerState.BUFFERING) || (this.owner.onlinePlayer.playerState == PlayerState.CONTINUE_BUFFERING))
                    this.owner.listener.onBuffering();
            }
            this.owner.handler.postDelayed(this, 1000L);
        }
    }
}
