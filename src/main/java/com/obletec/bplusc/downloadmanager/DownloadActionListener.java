/*
 * Callback contract the download list uses to reach its host: pausing or resuming one entry, bulk
 * actions, the item context menu, and load and data-change notices. DownloadItemButtonListener
 * calls pauseTask and resumeTask.
 */
package com.obletec.bplusc.downloadmanager;

import android.view.ContextMenu;
import android.view.MenuItem;

import com.obletec.bplusc.database.model.DownloadEntry;

public abstract interface DownloadActionListener {
    public abstract void pauseTask(DownloadEntry entry);

    public abstract void resumeTask(DownloadEntry entry);

    public abstract void onDeleteAll();

    public abstract void onEdit();

    public abstract void onSelectAll();

    public abstract void onCreateItemContextMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo);

    public abstract boolean onContextItemSelected(MenuItem item);

    public abstract void onLoad();

    public abstract void onDataChanged();
}
