/*
 * Runnable posted by LoadingDialog.onStart that starts its animation view's loading animation.
 */
package com.obletec.bplusc.app;

final class LoadingShowTask implements Runnable {
	final LoadingDialog owner;
	LoadingShowTask(LoadingDialog ldg) {
		super();
		owner = ldg;
	}

	@Override
	public final void run() {
		owner.animView.startLoading();
	}
}
