/*
 * Builds a window without a title holding a DMView, forwards the list's context menu and its
 * selections to that view, refreshes it on each resume and releases it on destroy.
 */
package com.obletec.bplusc.downloadmanager;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.obletec.bplusc.app.CMActivity;

/**
 * Hosts the download manager view and hands it the context menu of its list.
 */
public class DMActivity extends CMActivity {

    private DMView dmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asked before setContentView, since Android rejects window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dmView = new DMView(this);
        setContentView(dmView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        dmView.onCreateItemContextMenu(menu, menuInfo);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items the view did not handle fall through to the default handling.
        if (dmView.onContextItemSelected(item)) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dmView.onDataChanged();
    }

    @Override
    protected void onDestroy() {
        // Runs before the superclass call, so the view unregisters its receiver while the activity
        // is still alive.
        dmView.destroy();
        super.onDestroy();
    }
}
