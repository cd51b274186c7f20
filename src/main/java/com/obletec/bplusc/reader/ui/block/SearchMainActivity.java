/*
 * Hosts a single HotSearchBlockView in a FrameLayout and forwards the activity's life-cycle, key
 * and context-menu calls to it. The channel from the intent is handed to the view before its first
 * request is sent.
 */
package com.obletec.bplusc.reader.ui.block;

import java.util.HashMap;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;

/**
 * The search screen: the search bar with the animated hot words and hot authors
 * (HotSearchBlockView). The extra CHANNEL_NAVIGATION_VIEW names the channel the search is for.
 */
public class SearchMainActivity extends SuperAbstractActivity {

    private FrameLayout container;

    private HotSearchBlockView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        searchView = new HotSearchBlockView(this);
        searchView.navigationChannel = getIntent().getStringExtra("CHANNEL_NAVIGATION_VIEW");
        container.addView(searchView);
        setContentView(container);
        searchView.sendRequest();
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
        // The search view sees each key event first; only keys it does not consume reach the
        // activity.
        if (searchView != null && searchView.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The view adds its menu items before the activity's own.
        searchView.onCreateContextMenu(menu, v, menuInfo);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // When the view handles the item, the activity's own handler is not called.
        return searchView.onContextItemSelected(item) || super.onContextItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The view resumes after the activity and pauses before it, so the view's active phase
        // sits inside the activity's.
        super.onResume();
        searchView.onResume();
    }

    @Override
    protected void onPause() {
        searchView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        searchView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        searchView.onDestroy();
        super.onDestroy();
    }
}
