/*
 * Runnable posted by TouchListener. If the activity's "more" popup exists and is showing, it
 * closes the popup and clears the toolbar's more-selected state.
 */
package com.obletec.bplusc.reader.listeningbook;

final class DelayedDismissTask implements Runnable {
    final TouchListener	touchListener;

    DelayedDismissTask(TouchListener touchListener) {
	    this.touchListener = touchListener;
    }

	@Override
	public final void run() {
		if (this.touchListener.activity.morePopup != null
			&& this.touchListener.activity.morePopup.isShowing()) {
			this.touchListener.activity.morePopup.dismiss();
			this.touchListener.activity.toolBar.setMoreSelected(false);
		}
	}
}
