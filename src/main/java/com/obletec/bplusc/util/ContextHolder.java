/*
 * Holds the Context passed to the constructor; initialized starts false and nothing in the class
 * changes it.
 */
package com.obletec.bplusc.util;

import android.content.Context;

/**
 * ContextHolder class
 */
public final class ContextHolder {
    protected Context context = null;
    private boolean initialized = false;

    public ContextHolder(Context pContext) {
        this.context = pContext;
    }
}
