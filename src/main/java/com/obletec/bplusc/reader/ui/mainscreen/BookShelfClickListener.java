package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.bookshelf.LocalBookShelf;

/**
 * The listener used to handle the event of book shelf icon click in top title view.
 */
final class BookShelfClickListener implements View.OnClickListener {

    final TopTitleView titleView;
    
    BookShelfClickListener(TopTitleView view) {
        titleView = view;
    }
    
    @Override
    public final void onClick(View v) {
        // The action is stored on the title view and logged before the shelf opens.
        titleView.actionKey = "oo_channel_click_bookshelf_icon";        
        titleView.actionDetail = "ooccbsi_channel_click_bookshelf_icon";
        titleView.logAction(titleView.actionKey, titleView.actionDetail);
        
        // Opens LocalBookShelf from the title view's context.
        Intent intent = new Intent(titleView.context, LocalBookShelf.class);
        titleView.context.startActivity(intent);
    }

}
