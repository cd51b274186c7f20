/*
 * Passes each toolbar action unchanged to the activity's handleToolbarAction, so all toolbar
 * handling stays in the activity.
 */
package com.obletec.bplusc.reader.pdf;

import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.pdf.toolbar.ToolbarActionListener;

/**
 * 注册工具条动作监听器
 * 
 */
final class PDFToolbarForwarder implements ToolbarActionListener {
	
	final PDFMainActivity activity;

	PDFToolbarForwarder(PDFMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction(ReaderAction action) {
		activity.handleToolbarAction(action);
	}
}
