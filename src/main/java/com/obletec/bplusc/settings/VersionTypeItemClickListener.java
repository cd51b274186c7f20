/*
 * Opens SettingVersionContent for the tapped version type row. The row position is passed under
 * "position", and that activity uses it as its index into the versions list and as the database
 * row id.
 */
package com.obletec.bplusc.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class VersionTypeItemClickListener implements AdapterView.OnItemClickListener {
	final OptionVersionType optionVersionType;

	VersionTypeItemClickListener(OptionVersionType optionVersionType) {
		this.optionVersionType = optionVersionType;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		    Intent intent = new Intent(optionVersionType, SettingVersionContent.class);
        	intent.putExtra("position", position);
        	optionVersionType.startActivity(intent);

	}
}
