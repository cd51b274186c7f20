/*
 * Handles messages for the reader while ignoring their content: if the bottom menu exists and is
 * showing, it is made visible and the page updater runs unless the reader is busy or closing.
 */
package com.obletec.bplusc.reader.paper;

import android.os.Handler;
import android.os.Message;

final class ReaderHandler extends Handler {
		final MnPaperReader reader;

		ReaderHandler(MnPaperReader reader) {
			this.reader = reader;
		}

		@Override
		public final void handleMessage(Message message) {
			// A missing static context also stops the handler, so messages that arrive once the
			// reader has released it do nothing.
			if ((this.reader.bottomMenu == null)|| (!this.reader.bottomMenu.isShown())||(MnPaperReader.context == null)) {
				return;
			}
			this.reader.bottomMenu.setMenuVisible(true);
			if ((!this.reader.isBusy) && (!this.reader.isClosing))
				this.reader.pageUpdater.update();
		}
	}
