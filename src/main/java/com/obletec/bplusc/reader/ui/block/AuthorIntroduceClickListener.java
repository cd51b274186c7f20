/*
 * Click listener bound to an AuthorIntroduce activity; its onClick body is empty, so a click takes
 * no action.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class AuthorIntroduceClickListener implements View.OnClickListener {
	final AuthorIntroduce activity;

	AuthorIntroduceClickListener(final AuthorIntroduce outerInstance) {
		this.activity = outerInstance;
	}

	@Override
	public final void onClick(View v) {
	}
}
