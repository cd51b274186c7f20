/*
 * Toggles the edit mode of the online chapter tab and redraws it through switchTab; clicks while
 * another tab is current are ignored.
 */
package com.obletec.bplusc.reader;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.melderio.client.dsxs.R;

/**
 * Class that listens the edit click event.
 */
final class ToggleEditClickListener implements View.OnClickListener {
    
    final ChapterListView listView;
    
    ToggleEditClickListener(ChapterListView info) {
        listView = info;
    }

    /**
     * Processes the click event
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        if (listView.currentTab == ChapterListView.TAB_ONLINE) {
            if (!NetworkMonitor.getInstance(listView.context)
                    .isConnected()) {
                // When offline the edit mode is left unchanged, and any loading state is cancelled
                // before the toast.
                listView.cancelLoading();
                Toast
                        .makeText(
                                listView.context,
                                listView.context.getString(R.string.network_error_hint),
                                Toast.LENGTH_SHORT).show();
            } else {
                listView.setEditMode(!listView.editing);
                // switchTab is called with the current tab, so the same tab is reloaded after the
                // flag flips.
                listView.switchTab(listView.currentTab);
            }
        }
    }
}
