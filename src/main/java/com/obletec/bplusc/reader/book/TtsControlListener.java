/*
 * Turns TTS start and pause events into a TTSPLAYBUTTON action on the reader's TTS listener. Both
 * events share the reader's last-toggle timestamp to drop events that come within 300 ms of the
 * previous one. Start events are also ignored unless TTS is active.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.TtsStateListener;

import java.util.Date;

final class TtsControlListener implements TtsStateListener {
    final BookReader reader;

    TtsControlListener(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onTtsStart() {
        if (this.reader.ttsActionListener == null || !BookReader.isTtsActive()) {
            return;
        }
        long lastStartTime = this.reader.lastTtsToggleTime;
        this.reader.lastTtsToggleTime = new Date().getTime();
        // The timestamp is updated before the 300 ms check, so dropped events move it too. With
        // the last toggle at 1000, an event at 1200 is dropped and sets the mark to 1200, so a
        // later one at 1450 is dropped as well.
        if (this.reader.lastTtsToggleTime - lastStartTime > 300) {
            this.reader.ttsActionListener.onItemSelected(ReaderAction.TTSPLAYBUTTON);
        }
    }

    @Override
    public final void onTtsPause() {
        if (this.reader.ttsActionListener != null) {
            long lastStartTime = this.reader.lastTtsToggleTime;
            this.reader.lastTtsToggleTime = new Date().getTime();
            if (this.reader.lastTtsToggleTime - lastStartTime > 300) {
                this.reader.ttsActionListener.onItemSelected(ReaderAction.TTSPLAYBUTTON);
            }
        }
    }
}
