/*
 * Moves the radio selection in OptionVersionType to the row whose button was clicked.
 */
package com.obletec.bplusc.settings;

import android.view.View;
import android.widget.RelativeLayout;

final class VersionRadioClickListener implements View.OnClickListener {
	
	final VersionTypeAdapter adapter;
	
	VersionRadioClickListener(VersionTypeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		RelativeLayout relativeLayout;
		relativeLayout = (RelativeLayout) view.getParent();
		int i = adapter.owner.selectedIndex;

		// The clicked button's parent must carry the row position as a tag that parses as an
		// integer. Clicking the current row skips the redraw; otherwise notifyDataSetChanged
		// rebuilds the rows so only the new one is checked.
		if (i != Integer.parseInt(relativeLayout.getTag().toString()))
		{
			adapter.owner.selectedIndex = Integer.parseInt(relativeLayout.getTag().toString());
			adapter.owner.adapter.notifyDataSetChanged();
		}

	}
}
