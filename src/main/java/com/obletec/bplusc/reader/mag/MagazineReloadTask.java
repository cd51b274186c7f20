/*
 * Login task that clears the shared static load state of MagazineReader before asking this reader
 * to reload.
 */
package com.obletec.bplusc.reader.mag;

import com.obletec.bplusc.login.LoginTask;

/**
 * 期刊重新加载任务
 * 
 * 
 */
final class MagazineReloadTask extends LoginTask {

	final MagazineReader reader;

	MagazineReloadTask(MagazineReader reader) {
		this.reader = reader;
	}

	public final void execute() {

		MagazineReader.clearLoadState();
		this.reader.reload();
	}

}
