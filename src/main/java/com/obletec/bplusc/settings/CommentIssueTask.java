/*
 * A LoginTask whose execute step opens the CommentIssue activity over the settings screen. The
 * base class decides when execute runs; this subclass only builds and starts the Intent.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CommentIssue;

final class CommentIssueTask extends LoginTask {
	final SettingCustomer customer;
	
	CommentIssueTask(SettingCustomer customer) {
		super();
		this.customer = customer;
	}

	@Override
	public final void execute() {
		Intent intent = new Intent(customer, CommentIssue.class);
		customer.startActivity(intent);
	}
}
