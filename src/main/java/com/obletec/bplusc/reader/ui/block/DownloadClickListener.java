/*
 * Starts a chapter download from its row button: it records the chapter on the block and passes
 * the block's login callback to LoginHelper.login.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.Button;

import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.presenter.chapter.DownloadItem;

final class DownloadClickListener implements android.view.View.OnClickListener {
	DownloadClickListener(final BookListBlock owner) {
		this.owner = owner;
	}

	@Override
    public final void onClick(final View v) {
        Button b = (Button) v;
        int itemIndex = (Integer) b.getTag();
        // Stored before the login call because the callback reads them.
        owner.chapterId = ((DownloadItem) owner.items.get(itemIndex)).getName();
        owner.chapterName = ((DownloadItem) owner.items.get(itemIndex)).getCode();

        LoginHelper.login(owner.context, owner.loginCallback);
    }

	final BookListBlock owner;
}
