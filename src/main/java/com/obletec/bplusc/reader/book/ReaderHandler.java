/*
 * Handles reader messages. Message 1 carries a TTS error code and drives retries, and message 3
 * pauses the TTS player if it exists and is not already paused. All other messages are ignored.
 */
package com.obletec.bplusc.reader.book;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.plugin.PluginHelper;
import com.obletec.bplusc.reader.ReaderAction;

final class ReaderHandler extends Handler {
    final BookReader reader;

    ReaderHandler(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public final void handleMessage(Message msg) {
        int errorCode;
        switch (msg.what) {
        case 1:
            Bundle data = msg.getData();
            errorCode = data.getInt("errorCode");
            if (this.reader.ttsRunning) {
                // An error code of -1 is ignored without counting a retry. So is any error that
                // arrives while TTS is not running.
                if (errorCode != -1) {
                    BookReader bookReader = this.reader;
                    bookReader.ttsRetryCount = bookReader.ttsRetryCount + 1;
                    // The counter is increased before this check, so errors one to five each
                    // restart TTS. On the sixth error the count goes back to 0 and the engine is
                    // released. If the reader is in online mode and the TTS plugin is installed,
                    // it also switches to local TTS.
                    if (this.reader.ttsRetryCount <= 5) {
                        BookReader.restartTts();
                    } else {
                        this.reader.ttsRetryCount = 0;
                        if (this.reader.ttsEngine != null) {
                            this.reader.ttsEngine.release();
                        }
                        if (this.reader.ttsOnline && PluginHelper.isTtsInstalled()) {
                            this.reader.ttsActionListener.onItemSelected(ReaderAction.TTS_LOCAL);
                        }
                       
                    }
                }
            }
            break;
        case 3:
            if (this.reader.ttsPlayer != null && !this.reader.ttsPlayer.isPaused()) {
                this.reader.ttsPlayer.pause();
            }
            break;

        default:
            break;
        }
    }
}
