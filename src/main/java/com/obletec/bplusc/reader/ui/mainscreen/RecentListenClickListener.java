/*
 * Click handler that opens the listening-book activity on the application's current content and
 * then dismisses its dialog. It first copies ListeningBookApplication's current content into the
 * MainScreen player, so the player and the extras describe the same item.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.listeningbook.ListeningBookApplication;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class RecentListenClickListener implements View.OnClickListener {

	RecentListenClickListener(MainScreen owner, CustomAlertDialog dialog) {
		screen = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		MainScreen.getPlayer().setCurrentContent(ListeningBookApplication.getInstance().getCurrentContent());
		Intent intent = new Intent(MainScreen.appContext, ListeningBookActivity.class);
		// With no current content the activity still starts, just without extras.
		if (MainScreen.getPlayer().getCurrentContent() != null) {
			// Fields go into extras under other names: category to CONTENT_ID_TAG, name to
			// CHAPTER_ID_TAG, summary to PAGE_ID_TAG and publisher to BLOCK_ID_TAG.
			// RECENTLYREAD_FLAG is always true.
			intent.putExtra("CONTENT_ID_TAG", MainScreen.getPlayer().getCurrentContent().getCategory());
			intent.putExtra("CHAPTER_ID_TAG", MainScreen.getPlayer().getCurrentContent().getName());
			intent.putExtra("CHAPTER_NUM_TAG", MainScreen.getPlayer().getCurrentContent().getChapterNum());
			intent.putExtra("BOOKNAME_TAG", MainScreen.getPlayer().getCurrentContent().getBookName());
			intent.putExtra("BIG_LOGO_TAG", MainScreen.getPlayer().getCurrentContent().getBigLogo());
			intent.putExtra("RECENTLYREAD_FLAG", true);
			intent.putExtra("PAGE_ID_TAG", MainScreen.getPlayer().getCurrentContent().getSummary());
			intent.putExtra("BLOCK_ID_TAG", MainScreen.getPlayer().getCurrentContent().getPublisher());
		}
		MainScreen.appContext.startActivity(intent);
		dialog.dismiss();
	}

	final MainScreen screen;

	private final CustomAlertDialog dialog;
}
