/*
 * Contract for a page hosted on the main screen: the host forwards key events, context-menu
 * callbacks and lifecycle steps to it, asks it to send its request, and saves or updates its
 * variables through a map.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import java.util.HashMap;

public interface MainScreenPage {
    boolean dispatchKeyEvent(KeyEvent keyEvent);

    void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo);

    boolean onContextItemSelected(MenuItem menuItem);

    void onStop();

    void onPause();

    void onResume();

    void onDestroy();

    void sendRequest();

    void updatePageVariables(HashMap hashMap);

    void savePageVariables();

    void setResumed(boolean z);
}
