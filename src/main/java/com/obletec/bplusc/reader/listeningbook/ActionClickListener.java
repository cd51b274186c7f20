/*
 * Click handler that runs the activity's static action-click step and then opens the activity's
 * action panel as a drop-down below its anchor view.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;
import android.view.View.OnClickListener;

final class ActionClickListener implements OnClickListener {
	final ListeningBookActivity activity;
	ActionClickListener(ListeningBookActivity listeningBookActivity)
	{
		activity = listeningBookActivity;
	}
	
	public final void onClick(View v) {
		ListeningBookActivity.handleActionClick(activity);
		activity.actionPanel.showAsDropDown(activity.anchorView);
	}
}
