/*
 * Single-method callback that the page-jump dialog calls on both confirm and cancel.
 */
package com.obletec.bplusc.reader;

public interface PageJumpCallback
{
    public void onConfirm();
}
