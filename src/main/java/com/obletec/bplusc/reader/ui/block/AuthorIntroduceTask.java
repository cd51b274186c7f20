/*
 * LoginTask subclass that keeps a reference to its AuthorIntroduce activity; its execute body is
 * empty, so running it performs no action.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.login.LoginTask;

/**
 * 作者介绍页登录任务
 */
final class AuthorIntroduceTask extends LoginTask {
	final AuthorIntroduce activity;

	AuthorIntroduceTask(final AuthorIntroduce outerInstance) {
		this.activity = outerInstance;
	}

	@Override
	public final void execute() {
	}
}
