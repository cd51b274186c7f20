/*
 * Any message closes the reader's menu dialog if it is showing. Otherwise it closes the options
 * dialog if that one is showing, so at most one dialog is dismissed per message.
 */
package com.obletec.bplusc.reader.paper;

import android.os.Handler;
import android.os.Message;

final class ReaderMenuHandler extends Handler {
	
	final MnPaperReader reader;

	ReaderMenuHandler(MnPaperReader reader) {
		this.reader = reader;
	}

	@Override
	public final void handleMessage(Message message) {
		// 关闭正在显示的菜单
		if ((this.reader.menuDialog != null) && (this.reader.menuDialog.isShowing())) {
			this.reader.menuDialog.dismiss();
		} else if ((this.reader.optionsDialog != null) && (this.reader.optionsDialog.isShowing())) {
			this.reader.optionsDialog.dismiss();
		}
	}
}
