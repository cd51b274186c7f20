/*
 * Callback with add, remove and clear events for BookParams entries.
 */
package com.obletec.bplusc.reader;

public interface DownloadListener
{

    public void onAdd(BookParams params);

    public void onRemove(BookParams params);

    public void onClear();

}
