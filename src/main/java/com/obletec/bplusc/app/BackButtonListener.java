/*
 * Click listener for the title back button that calls the owning CMActivity's onBackButtonClick,
 * which finishes the activity unless a subclass overrides it.
 */
package com.obletec.bplusc.app;

import android.view.View;

/**
 * @ClassName: BackButtonListener
 * @Package: com.obletec.bplusc.app
 */
final class  BackButtonListener
	implements android.view.View.OnClickListener {
	final CMActivity activity;

	BackButtonListener(CMActivity cmactivity) {
		super();
		activity = cmactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.onBackButtonClick();
	}
}
