/*
 * Receives the ReaderAction of a clicked MoreView item.
 */
package com.obletec.bplusc.reader;

public interface MoreViewItemListener
{
    public void onItemClick(ReaderAction action);
}
