package com.obletec.bplusc.reader.listeningbook;

/**
 * Service-side timer callback that forwards to service.timerCallback when one is set.
 */
final class ServiceTimerListener
    implements TimerCallback
{
    final PlayerService service;

    ServiceTimerListener(PlayerService paramPlayerService)
    {
        this.service = paramPlayerService;
    }

    @Override
    public void onTick(long paramLong)
    {
        if (this.service.timerCallback != null)
            this.service.timerCallback.onTick(paramLong);
    }

    @Override
    public void onTimerFinished(PlaybackEvent paramPlaybackEvent)
    {
        if (this.service.timerCallback != null)
            this.service.timerCallback.onTimerFinished(paramPlaybackEvent);
        PlayerService localPlayerService1 = this.service;
        // Pause is sent only while playing, because online pause toggles and would otherwise
        // resume playback.
        if (PlayerService.getEngine().isPlaying())
        {
            PlayerService localPlayerService2 = this.service;
            PlayerService.getEngine().pause();
        }
    }
}
