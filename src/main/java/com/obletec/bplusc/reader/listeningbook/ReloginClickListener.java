/*
 * Click handler that marks the toolbar's share item as selected and then starts a login that runs
 * the activity's shareLoginTask.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

//重新登录
final class ReloginClickListener  implements View.OnClickListener {
    final ListeningBookActivity	activity;

    ReloginClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {		
		this.activity.toolBar.setShareSelected(true);
		LoginHelper.login(this.activity.context, this.activity.shareLoginTask);
	}
}
