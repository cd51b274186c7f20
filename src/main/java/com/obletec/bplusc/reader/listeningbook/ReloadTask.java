package com.obletec.bplusc.reader.listeningbook;

import com.obletec.bplusc.login.LoginTask;

final class ReloadTask extends LoginTask {
    final ListeningBookActivity	activity;

    ReloadTask(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void execute() {
		// After login, reloads through reload on the activity.
		this.activity.reload();
	}
}
