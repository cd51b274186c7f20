/*
 * Listener for the cancel button: a click only dismisses the owning ShareDialog.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {

	final ShareDialog owner;
	
	DismissClickListener2(final ShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.dismiss();
	}

}
