/*
 * Dismisses the holder's loading dialog when run, skipping the call if the dialog has no window.
 */
package com.obletec.bplusc.reader.pdf;

/**
 * 对话框隐藏
 * 
 */
final class PDFDialogDismisser implements Runnable {
	
	final LoadingDialogHolder holder;

	PDFDialogDismisser(LoadingDialogHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		if (holder.dialog.getWindow() != null) {
			holder.dialog.dismiss();
		}
	}
}
