package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

import com.obletec.bplusc.bookshelf.LocalMainActivity;

/**
 * The listener used to handle the event of sideflip icon click in top title view.
 */
final class SideFlipClickListener implements View.OnClickListener {

    final TopTitleView titleView;
    
    SideFlipClickListener(TopTitleView view) {
        titleView = view;
    }
    
    @Override
    public final void onClick(View v) {
        // The key and detail are stored on the title view before they are logged.
        titleView.actionKey = "oo_channel_click_sideflip_icon";        
        titleView.actionDetail = "ooccsfi_channel_click_sideflip_icon";
        titleView.logAction(titleView.actionKey, titleView.actionDetail);
        ((LocalMainActivity) titleView.context).toggleSlidingMenu();
    }

}
