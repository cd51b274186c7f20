/*
 * Receives the remaining milliseconds on each tick, then a final event.
 */
package com.obletec.bplusc.reader.listeningbook;

public abstract interface TimerCallback
{
    public abstract void onTick(long millisLeft);

    public abstract void onTimerFinished(PlaybackEvent event);
}
