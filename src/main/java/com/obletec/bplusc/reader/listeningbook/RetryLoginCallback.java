/*
 * Callback that resumes or abandons a request after a login retry, choosing the action by the
 * request type given at construction.
 */
package com.obletec.bplusc.reader.listeningbook;

import com.obletec.bplusc.login.LoginResendCallback;

final class RetryLoginCallback implements LoginResendCallback {
    final ListeningBookActivity	activity;
    private final int requestType;

    RetryLoginCallback(ListeningBookActivity listeningBookActivity, int type) {
	    this.activity = listeningBookActivity;
	    this.requestType = type;
    }

	@Override
	public final void resendRequest(boolean resend) {
		if (resend) {
			// Types 2 and 9 show loading and then load or download contentId. Type 4 dismisses
			// loading and reloads. Type 11 shows loading and starts the next queued task. Other
			// types do nothing.
			switch (this.requestType) { 
			case 2:
				this.activity.loadingView.showLoading();
				this.activity.loadContent(this.activity.contentId);
				break;
				
			case 4:
				this.activity.dismissLoading();
				this.activity.reload();
				break;
				
			case 9:
				this.activity.loadingView.showLoading();
				this.activity.downloadContent(this.activity.contentId);
				break;
				
			case 11:
				this.activity.loadingView.showLoading();
				// The queue is polled only when pendingTask is already non-null. With no pending
				// task, loading stays shown and no task starts.
				if (null != ListeningBookActivity.pendingTask) {
					ListeningBookActivity.pendingTask = this.activity.taskQueue.poll();
					this.activity.startTask();
				}
				break;
				
			default:
				break;
			}
		} else {			
			// On failure, types 2, 9 and 11 exit listening, while type 4 only dismisses loading.
			switch (this.requestType) {
				case 2:
					this.activity.exitListening();
					break;
				case 4:
					this.activity.dismissLoading();
					break;
				case 9:
					this.activity.exitListening();
					break;
				case 11:
					this.activity.exitListening();
					break;
				default:
					break;
			}
		}
	}
}
