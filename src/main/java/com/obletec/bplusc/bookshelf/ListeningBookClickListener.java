/*
 * Opens the listening book screen from a dialog button, then dismisses the dialog. When the play
 * info manager has current content, that content's fields are passed as extras and the screen is
 * flagged as opened from recently read. Without current content, the screen starts with no extras.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ListeningBookClickListener implements View.OnClickListener {
	final LocalMainActivity mRefreshMainFileLibraryActivity;
	private final CustomAlertDialog dialog;

	ListeningBookClickListener(LocalMainActivity mainActivity, CustomAlertDialog dialog) {
		mRefreshMainFileLibraryActivity = mainActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(LocalMainActivity.instance, ListeningBookActivity.class);
		if (LocalMainActivity.getPlayInfoManager().getCurrentContent()!= null) {
			// Keys are paired with getters as written: category goes in as the content id, name as
			// the chapter id, summary as the page id and publisher as the block id.
			intent.putExtra("CONTENT_ID_TAG", LocalMainActivity.getPlayInfoManager().getCurrentContent()
					.getCategory());
			intent.putExtra("CHAPTER_ID_TAG", LocalMainActivity.getPlayInfoManager().getCurrentContent()
					.getName());
			intent.putExtra("CHAPTER_NUM_TAG", LocalMainActivity.getPlayInfoManager().getCurrentContent()
					.getChapterNum());
			intent.putExtra("BOOKNAME_TAG",
					LocalMainActivity.getPlayInfoManager()
					.getCurrentContent().getBookName());
			intent.putExtra("BIG_LOGO_TAG", LocalMainActivity
					.getPlayInfoManager().getCurrentContent().getBigLogo());
			intent.putExtra("RECENTLYREAD_FLAG", true);
			intent.putExtra("PAGE_ID_TAG", LocalMainActivity
					.getPlayInfoManager().getCurrentContent().getSummary());
			intent.putExtra("BLOCK_ID_TAG", LocalMainActivity
					.getPlayInfoManager().getCurrentContent().getPublisher());
		}
		LocalMainActivity.instance.startActivity(intent);
		// The dialog is dismissed only after the activity start has been requested.
		dialog.dismiss();
	}
}
