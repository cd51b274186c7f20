package com.obletec.bplusc.reader.listeningbook;

/**
 * Event handed to {@link TimerCallback#onTimerFinished} when the sleep timer runs out.
 */
public final class PlaybackEvent {
}
