/*
 * LoginTask that continueLogin gives to LoginPrompt: after a manual login it replays the stored
 * intent, or else runs and clears the stored action, then shows the login toast; cancel clears
 * both, and a failure drops only the action.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.login.LoginTask;

final class LoginCallback extends LoginTask {
	final LoginHelper owner;
	
	LoginCallback(LoginHelper loginHelper) {
		owner = loginHelper;
	}

	@Override
	public final void execute() {
		if (owner.pendingIntent != null) {
			LoginHelper.context.startActivity(owner.pendingIntent);
			owner.showLoginToast();
		} else if (owner.pendingAction != null) {
			owner.pendingAction.run();
			owner.pendingAction = null;
			owner.showLoginToast();
		}
	}
	
	@Override
	public final void onCancel() {
		owner.clearPending();
	}
	
	@Override
	public final void onLoginFail(String code) {
		owner.pendingAction = null;
	}
}
