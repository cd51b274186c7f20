/*
 * Routes the reader's TTS menu actions: switching between local and online speech, toggling play
 * and pause, finishing reading-aloud and opening the extra menu. A play action in online mode
 * without a connection opens a retry/cancel dialog instead. That dialog's two button listeners
 * share this object and the dialog. Checked items go to the reader's own handler.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.TtsMoreCallback;
import com.obletec.bplusc.reader.TtsNotificationManager;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

final class ReaderButtonListener implements TtsMoreCallback {
    final BookReader reader;

    ReaderButtonListener(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onItemSelected(ReaderAction switcher) {
        switch (switcher) {
        case TTS_LOCAL:
            this.reader.switchTtsMode(false);
            break;
        case TTSPLAYBUTTON:
            // Only online TTS needs the network. Offline, the notification drops back to its start
            // state and a retry/cancel dialog opens. Local mode, or online mode with a connection,
            // pauses or resumes the reading.
            if (this.reader.ttsOnline
                    && !NetworkMonitor.getInstance(this.reader.context).isConnected()) {
                TtsNotificationManager.getInstance(this.reader.context).showStartState();
                // 设置对话框的自定义内容
                final TtsDisconnectView view = new TtsDisconnectView(this.reader);
                final CustomAlertDialog dialog = new CustomAlertDialog(this.reader, 2);
                // Both button listeners get this object and the same dialog, so each can reach the
                // reader and dismiss that dialog.
                dialog.addContentView(view).setPositiveButton(R.string.button_retry,
                        new RetryNetworkClickListener(this, dialog)).setNegativeButton(R.string.button_cancel,
                        new CancelClickListener(this, dialog));
                dialog.setCancelable(true);
                dialog.show();
            } else {
                this.reader.toggleTtsPlay();
            }
            break;
        case TTS_ONLINE:
            this.reader.switchTtsMode(true);
            break;
        case TTSFINISHBUTTON:
            BookReader.finishTts();
            // After finishing, the menu is updated for this action only if its window is showing,
            // and the player is paused only if it is not already paused.
            if (this.reader.ttsPlayer.menuWindow != null && this.reader.ttsPlayer.menuWindow.isShowing()) {
                this.reader.ttsPlayer.updateMenu(this.reader.ttsMenu, switcher);
            }
            if(!this.reader.ttsPlayer.isPaused()) {
                this.reader.ttsPlayer.pause();
            }
           
            break;
        case TTSMOREBUTTON:
            this.reader.ttsMenu.showMore();
            break;
        default:
            break;
        }
        // Runs after every action, including those that reach default, so the menu state is always
        // refreshed and the TTS menu dismissed.
        this.reader.updateMenuState();
        this.reader.ttsMenu.dismiss();
    }

    @Override
    public final void onItemChecked(ReaderAction switcher) {
        this.reader.handleMenuItemChecked(switcher);
        this.reader.updateMenuState();
    }
}
