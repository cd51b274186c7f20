package com.obletec.bplusc.app;

import android.content.Context;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

/*
 * Wraps a confirm/cancel dialog around a given view and keeps shown helpers in a shared queue.
 */
public final class DialogHelper {
	protected Context context;
	CustomAlertDialog dialog;
	private CustomAlertDialog currentDialog;
	
	/**
	 * A static queue shared by every helper. show() drops the helpers whose dialogs are no longer
	 * showing, and the whole queue when a dialog has no window or context.
	 */
	public static Queue dialogQueue=new LinkedList();
	Runnable confirmAction;
	Runnable cancelAction;
	private View contentView;

	public DialogHelper(Context context, View _view) {

		this.context = context;
		this.contentView = _view;
		dialog = new CustomAlertDialog(context, 2);
		dialog.addTitleView(contentView)
				.setPositiveButton(R.string.button_confirm, new DialogConfirmListener(this))
				.setNegativeButton(R.string.button_cancel, new DialogCancelListener(this));
		currentDialog =dialog;
	}

	public final DialogHelper setConfirmAction(Runnable confirmAction) {
		this.confirmAction = confirmAction;
		return this;
	}
	
	public final CustomAlertDialog getDialog(){
		return dialog;
	}
	

	public final DialogHelper setCancelAction(Runnable cancelAction) {
		this.cancelAction = cancelAction;
		return this;
	}
	
	/**
	 * Queues this helper and shows its dialog if not already showing; clears the queue
	 * when the dialog has no window or context.
	 */
	public synchronized void show() {
		// Showing needs both a window and a context. Without them, the whole shared queue is
		// dropped.
		if (currentDialog != null && currentDialog.getWindow() != null
				&& currentDialog.getContext() != null) {
			// Helpers whose dialogs are no longer showing are dropped, and this helper is
			// queued only once.
			for (Iterator pruneIterator = dialogQueue.iterator(); pruneIterator.hasNext();) {
				Object queued = pruneIterator.next();
				if (queued != this && queued instanceof DialogHelper
						&& !((DialogHelper) queued).currentDialog.isShowing()) {
					pruneIterator.remove();
				}
			}
			if (!dialogQueue.contains(this)) {
				dialogQueue.offer(this);
			}
			int i=0;
			for(Iterator svIterator = dialogQueue.iterator(); svIterator.hasNext();){
				Object helper=svIterator.next();
				Logger.info("s","#" + i++ + ": Dialog " + helper);
			}
			try {
				// Avoids showing twice. Any failure during show is only printed.
				if (!currentDialog.isShowing()) {
					currentDialog.show();
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		else{
			dialogQueue.clear();
		}
	}
}
