/*
 * Click handler for the top text of AuthorRecommendBlock; it reads the owner block's authorId and
 * returns at once when that id is null.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class AuthorBlockMoreListener implements View.OnClickListener {
	final AuthorRecommendBlock owner;

	AuthorBlockMoreListener(final AuthorRecommendBlock outerInstance) {
		this.owner = outerInstance;
	}

	@Override
	public final void onClick(View v) {
		if (owner.authorId == null) {
			return;
		}
	}
}
