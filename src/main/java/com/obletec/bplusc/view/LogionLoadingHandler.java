/*
 * Drives a repeating loop: each message restarts the owner's animation when one exists, hides text
 * through the owner's static helper, then posts the next empty message delayMillis later.
 */
package com.obletec.bplusc.view;

import android.os.Handler;
import android.os.Message;

final class LogionLoadingHandler extends Handler {

    final LogionLoadingHintView owner;

    LogionLoadingHandler(LogionLoadingHintView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (owner.animation != null) {
            owner.animation.start();
        }
        LogionLoadingHintView.hideText(owner);
        owner.handler.sendEmptyMessageDelayed(0, LogionLoadingHintView.delayMillis);
    }
}
