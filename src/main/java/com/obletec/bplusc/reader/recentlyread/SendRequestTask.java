/*
 * LoginTask that, when run after login, sends the owner view's bookmark request again.
 */
package com.obletec.bplusc.reader.recentlyread;

import com.obletec.bplusc.login.LoginTask;

final class SendRequestTask extends LoginTask {
	final RecentlyReadMoreView owner;

	SendRequestTask(RecentlyReadMoreView owner) {
		super();
		this.owner = owner;
	}

	public final void execute() {
		owner.sendRequest();
	}
}
