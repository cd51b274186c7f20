/*
 * Stops the TTS player when the touch mode changes to state 1, but only if the player exists and
 * is playing. Every other state is ignored.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.reader.ScrollStateListener;

final class ReaderEventListener implements ScrollStateListener {
    final BookReader reader;

    ReaderEventListener(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onTouchModeChanged(int newState) {
        switch (newState) {
        case 1:
            if (this.reader.ttsPlayer != null
                    && this.reader.ttsPlayer.isPlaying()) {
                this.reader.ttsPlayer.stop();
            }
            break;
        default:
            break;
        }
    }
}
