/*
 * Single-method callback interface; CancelCallback implements it to roll back MoreActionView
 * paging.
 */
package com.obletec.bplusc.view;

public interface CancelListener {

    public abstract void cancel();
}
