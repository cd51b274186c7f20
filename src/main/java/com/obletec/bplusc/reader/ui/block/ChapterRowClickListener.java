package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.login.LoginHelper;

/**
 * A tap on the chapter row of a BookChapterListBlock: while selecting it toggles the check box;
 * otherwise the chapter opens in loginTask once login is done.
 */
final class ChapterRowClickListener implements AdapterView.OnItemClickListener {
    final BookChapterListBlock block;

    ChapterRowClickListener(BookChapterListBlock block) {
        this.block = block;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (block.selecting && block.selectBox != null) {
            block.selectBox.performClick();
        } else {
            LoginHelper.login(block.hostContext, block.loginTask);
        }
    }
}
