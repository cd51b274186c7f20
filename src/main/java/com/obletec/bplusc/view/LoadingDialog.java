/*
 * Wraps the app's loading dialog and adds a timeout that advances once per handler tick. The
 * one-argument constructor pairs it with ToastTimeoutHandler and the two-argument one with
 * DialogTimeoutHandler. show queues the wrapper in recentDialogs and sends the first tick.
 * dismiss, which both handlers and the cancel listeners reach, stops the ticks, resets the count
 * and trims the queue. release must come last, because it nulls the wrapped dialog and context.
 */
package com.obletec.bplusc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;

import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Wraps an app.LoadingDialog with a tick timeout. Every shown dialog is recorded in the shared
 * recentDialogs queue.
 */
public final class LoadingDialog implements UiResourceUpdatable {
    /**
     * show adds an entry only when the dialog was not yet visible. Each dismiss removes the head
     * once there are three or more entries, and a wrapper without a window clears the queue.
     */
    public static Queue recentDialogs;
    protected Context context;
    private CancelListener cancelCallback;
    private com.obletec.bplusc.app.LoadingDialog dialog;
    protected List listeners;
    private Handler timeoutHandler;
    /**
     * Advanced by the timeout handler; dismiss resets it to 0, so each later show gets a full
     * 60-tick window.
     */
    int elapsedSeconds;

    public LoadingDialog(Context hostContext) {
        listeners = new ArrayList();
        elapsedSeconds = 0;
        context = hostContext;
        dialog = new com.obletec.bplusc.app.LoadingDialog(context, (byte) 0);
        dialog.setCancelable(true);
        dialog.setCancelListener(new DialogDismissListener(this));
        // This variant shows the read-timeout toast before dismissing.
        timeoutHandler = new ToastTimeoutHandler(this);
        // Registered so that updateUIResource forwards UI refreshes to the wrapped dialog.
        addListener(dialog);
    }

    /**
     * fullScreen selects the full-screen modeless style. On timeout this variant dismisses silently.
     */
    public LoadingDialog(Context hostContext, boolean fullScreen) {
        listeners = new ArrayList();
        elapsedSeconds = 0;
        context = hostContext;
        if (fullScreen)
            dialog = new com.obletec.bplusc.app.LoadingDialog(context, R.style.CMModelessDialogFullScreen);
        else
            dialog = new com.obletec.bplusc.app.LoadingDialog(context);
        dialog.setCancelable(true);
        dialog.setCancelListener(new ModelessDismissListener(this));
        timeoutHandler = new DialogTimeoutHandler(this);
        addListener(dialog);
    }

    /**
     * Standalone helper with no timeout ticks and no recentDialogs entry. It returns null for a
     * null context and shows the dialog only if it has a window.
     */
    public static Dialog createDialog(Context hostContext, CharSequence message, boolean cancelable, boolean fullScreen) {
        if (hostContext == null) {
            return null;
        } else {
            com.obletec.bplusc.app.LoadingDialog waitingdialog = fullScreen ? new com.obletec.bplusc.app.LoadingDialog(hostContext, R.style.CMModelessDialogFullScreen) : new com.obletec.bplusc.app.LoadingDialog(hostContext);
            waitingdialog.setMessage(message);
            waitingdialog.setCancelable(cancelable);
            if (waitingdialog.getWindow() != null)
                waitingdialog.show();
            return waitingdialog;
        }
    }

    private void addListener(UiResourceUpdatable listener) {
        listeners.add(listener);
    }

    public static void noop() {
    }

    /**
     * After this, show and dismiss only clear recentDialogs, and the delegating methods need a
     * non-null dialog.
     */
    public final void release() {
        dialog.release();
        context = null;
        timeoutHandler = null;
        cancelCallback = null;
        dialog = null;
        listeners = null;
    }

    /**
     * Calling dismiss first hides any visible dialog and stops its ticks before the callback
     * reaches the wrapped dialog through setLoadingView.
     */
    public final void setOnCancelListener(CancelListener callback) {
        dismiss();
        cancelCallback = callback;
        dialog.setLoadingView(cancelCallback);
    }

    public final void setMessage(CharSequence message) {
        dialog.setMessage(message);
    }

    public final void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public final Dialog getDialog() {
        return dialog;
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final Window getWindow() {
        return dialog.getWindow();
    }

    public final void hide() {
        dialog.hide();
    }

    public final Context getContext() {
        return context;
    }

    public final synchronized void show() {
        // The condition reduces to: dialog is non-null and has both a window and a context.
        // Otherwise the wrapper is treated as stale and the shared queue is emptied.
        if (dialog != null && (dialog == null || dialog.getWindow() != null && dialog.getContext() != null)) {
            // Checking visibility first means a second show on a visible dialog neither queues
            // this wrapper again nor starts a second tick chain.
            if (!dialog.isShowing()) {
                recentDialogs.offer(this);
                // Message 0 is handled at once, and the handler then reposts it every 900 ms.
                timeoutHandler.sendEmptyMessage(0);
            }
            try {
                if (!dialog.isShowing())
                    dialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            recentDialogs.clear();
        }
    }

    public final synchronized void dismiss() {
        if (dialog != null && (dialog == null || dialog.getWindow() != null && dialog.getContext() != null)) {
            try {
                // Removing pending message 0 ends the tick chain, so a timed-out or cancelled
                // dialog stops counting.
                if (timeoutHandler != null)
                    timeoutHandler.removeMessages(0);
                elapsedSeconds = 0;
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally {
                // Runs even if dismissing threw. For example, with four entries the oldest is
                // polled and logged, leaving three.
                if (recentDialogs.size() >= 3)
                    Logger.error("s", (new StringBuilder("#: remove ")).append(recentDialogs.poll()).toString());
            }
        } else {
            Logger.error("s", "leak window error ,dismiss ");
            recentDialogs.clear();
        }
    }

    @Override
    public final void updateUIResource() {
        // Skips null entries; the constructors register only the wrapped dialog.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            UiResourceUpdatable uiresourceupdatable = (UiResourceUpdatable) iterator.next();
            if (uiresourceupdatable != null)
                uiresourceupdatable.updateUIResource();
        }

    }

    static  {
        // Created once when the class loads, so every wrapper shares one queue.
        recentDialogs = new LinkedList();
    }
}
