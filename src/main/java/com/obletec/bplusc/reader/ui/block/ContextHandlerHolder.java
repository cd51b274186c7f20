/*
 * Pairs a Context with a Handler; the private no-argument constructor makes callers supply both.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.os.Handler;

public final class ContextHandlerHolder {
    Context context;
    Handler handler;
    private ContextHandlerHolder() {
        
    }
    public ContextHandlerHolder(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
}
