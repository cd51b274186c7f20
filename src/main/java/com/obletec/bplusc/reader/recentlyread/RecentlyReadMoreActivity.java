/*
 * Picks one of two screen views from the intent extra CHANNEL_TAG_KEY, places it alone in a
 * FrameLayout and starts its request. It then forwards key events, context menus and lifecycle
 * callbacks to that view. The view's pause, stop and destroy run before the superclass's, while
 * its resume runs after.
 */
package com.obletec.bplusc.reader.recentlyread;

import java.util.HashMap;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obletec.bplusc.reader.ui.mainscreen.BaseScreenView;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;

/**
 * The browsing history screen (or, with CHANNEL_TAG_KEY "CHANNEL_TAG_MYSPACE_NOTE", the user's notes): hosts RecentlyReadMoreView or MySpaceNoteView and hands it the screen's keys, menus
 * and lifecycle.
 */
public class RecentlyReadMoreActivity extends SuperAbstractActivity {

    private FrameLayout container;

    private BaseScreenView readView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        // equals is called on the literal, so a missing extra (null) falls to RecentlyReadMoreView
        // instead of throwing.
        readView = "CHANNEL_TAG_MYSPACE_NOTE".equals(getIntent().getStringExtra("CHANNEL_TAG_KEY"))
                ? new MySpaceNoteView(this) : new RecentlyReadMoreView(this);
        container.addView(readView);
        setContentView(container);
        readView.sendRequest();
    }

    @Override
    protected void handleResult(HashMap result) {
    }

    @Override
    protected ViewGroup getContentContainer() {
        return container;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The view gets the first chance at each key; only if it returns false does the activity's
        // default handling run. The null check covers keys arriving before onCreate sets readView.
        if (readView != null && readView.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        readView.onCreateContextMenu(menu, v, menuInfo);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Short-circuit: the superclass sees the item only when the view did not consume it.
        return readView.onContextItemSelected(item) || super.onContextItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        readView.onResume();
    }

    @Override
    protected void onPause() {
        readView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        readView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        readView.onDestroy();
        super.onDestroy();
    }
}
