/*
 * Tracks loading dialogs: each instance owns one non-cancelable dialog and a ticker, and every
 * shown instance is recorded in a static queue shared by all instances. show() queues the
 * instance, restarts its ticker and opens the dialog. dismiss() stops the ticker, closes the
 * dialog and removes the instance from the queue. dismissAll() closes every queued dialog and
 * empties the queue. A dialog with no window or context counts as leaked, and show() or dismiss()
 * then empties the whole queue instead.
 */
package com.obletec.bplusc.controls;

import android.content.Context;
import android.os.Handler;

import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public final class ProgressDialogQueue {
    protected Context context;
    private LoadingDialog dialog;
    /**
     * Tick counter, advanced once per tick by ProgressTickHandler and reset to 0 on dismissal; the
     * ticker times out once it reaches 100.
     */
    int progress = 0;
    private Handler handler;

    public ProgressDialogQueue(Context hostContext) {
        context = hostContext;
        dialog = new LoadingDialog(hostContext, false);
        dialog.setMessage(hostContext.getString(R.string.shoppingcart_loading_dialog));
        dialog.setCancelable(false);

        // The handler is built here, so it binds to the constructing thread's Looper; on a thread
        // without a Looper the Handler constructor throws.
        handler = new ProgressTickHandler(this);
    }

    /**
     * Entries leave through clear(), dismissAll(), and dismiss() of their own instance or its
     * single oldest-first poll.
     */
    public static Queue dialogQueue = new LinkedList();

    public synchronized void show() {

        // A null dialog, a missing window or a missing context counts as a leaked window. The
        // whole static queue is then emptied, not just this entry, and nothing is shown.
        if (dialog == null || (dialog != null && (dialog.getWindow() == null || dialog.getContext() == null))) {
            Logger.error("s", "leak window error ,show");
            dialogQueue.clear();
            return;
        }

        // There is no duplicate check, so calling show() twice queues this instance twice;
        // dismiss() later removes every copy.
        dialogQueue.offer(this);

        Logger.error("s", "inserting a new dialog:" + this);
        Logger.error("s", "Current Dialog list:");

        int i = 0;
        for (Iterator iter = dialogQueue.iterator(); iter.hasNext(); i++) {
            Logger.info("s", "#" + i + ": Dialog " + iter.next());
        }

        // Removing pending ticks before sending a new one keeps a single tick chain per instance.
        // progress is not reset here, so repeated show() calls share the remaining timeout.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);

        // Any exception thrown while showing is printed and swallowed; the entry stays queued and
        // the ticker keeps running.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses all the dialogs in the queue.
     */
    public static synchronized void dismissAll() {

        // Live dialogs are dismissed and leaked ones dropped, so the queue is cleared.
        if (dialogQueue.size() > 0) {
            // tryDismiss is used rather than dismiss because dismiss edits dialogQueue, which
            // would make this LinkedList iterator throw ConcurrentModificationException.
            for (Iterator iter = dialogQueue.iterator(); iter.hasNext();) {
                ProgressDialogQueue dialog = (ProgressDialogQueue) iter.next();
                if (dialog != null) {
                    dialog.tryDismiss();
                }
            }
            dialogQueue.clear();

        }
    }

    /**
     * Returns true only for a leaked dialog. Otherwise it stops the ticker, resets progress,
     * closes a showing dialog and returns false. It never touches the queue.
     */
    private synchronized boolean tryDismiss() {
        boolean bResult = false;
        if (dialog == null || (dialog != null && (dialog.getWindow() == null || dialog.getContext() == null))) {
            bResult = true;
        } else {
            try {
                if (handler != null) {
                    handler.removeMessages(0);
                }
                progress = 0;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return bResult;
    }

    /**
     * Dismiss the dialog, regardless whether it is shown or not.
     */
    public synchronized void dismiss() {
        // On this leaked-window path the method returns before the try, so the finally block below
        // does not run; the queue is simply emptied.
        if (dialog == null || (dialog != null && (dialog.getWindow() == null || dialog.getContext() == null))) {
            Logger.error("s", "leak window error ,dismiss ");
            dialogQueue.clear();
            return;
        }
        try {
            if (handler != null) {
                handler.removeMessages(0);
            }
            progress = 0;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This instance's entries leave the queue; at most one other entry is trimmed per
            // call, and only once 3 or more are queued.
            dialogQueue.removeAll(Collections.singleton(this));
            // Example: with A, B, C and D queued, dismissing D leaves three entries, so A is
            // polled and B and C remain.
            if (dialogQueue.size() >= 3) {
                // Remove the oldest dialog from the queue
                ProgressDialogQueue p = (ProgressDialogQueue) dialogQueue.poll();
                Logger.error("s", "#: remove " + p);
            }
        }

    }
}
