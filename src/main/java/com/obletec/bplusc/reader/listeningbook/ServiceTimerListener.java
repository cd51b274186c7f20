/*
 * Relays sleep-timer ticks and completion to the service's current timerCallback, if one is set.
 * On completion it also pauses the engine when it is playing, so playback stops even with no
 * callback registered.
 */
package com.obletec.bplusc.reader.listeningbook;

final class ServiceTimerListener
    implements TimerCallback
{
    final PlayerService service;

    ServiceTimerListener(PlayerService service)
    {
        this.service = service;
    }

    @Override
    public void onTick(long millisLeft)
    {
        if (this.service.timerCallback != null)
            this.service.timerCallback.onTick(millisLeft);
    }

    @Override
    public void onTimerFinished(PlaybackEvent event)
    {
        if (this.service.timerCallback != null)
            this.service.timerCallback.onTimerFinished(event);
        if (PlayerService.getEngine().isPlaying())
        {
            PlayerService.getEngine().pause();
        }
    }
}
