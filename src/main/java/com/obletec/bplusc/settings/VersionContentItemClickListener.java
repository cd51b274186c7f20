/*
 * Opens an edit dialog for a tapped row of SettingVersionContent. It first stores on that activity
 * a fresh edit view, the row's title and text views, the row's current text and the record field
 * name. It then shows a CustomAlertDialog whose confirm button is a ContentEditConfirmListener
 * that reads those same fields.
 */
package com.obletec.bplusc.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

final class VersionContentItemClickListener implements AdapterView.OnItemClickListener {
	final SettingVersionContent versionContent;
	VersionContentItemClickListener(SettingVersionContent versionContent) {
		this.versionContent = versionContent;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		// A new alert_view is inflated on every tap, so each dialog gets its own EditText.
		versionContent.v = LayoutInflater.from(versionContent).inflate(R.layout.alert_view, null);
		versionContent.editText = (EditText)versionContent.v.findViewById(R.id.edit_message);
		versionContent.title = (TextView)view.findViewById(R.id.content_title);
		versionContent.textView = (TextView)view.findViewById(R.id.content_message);
		// The current row text serves both as the comparison baseline and as the prefilled input,
		// with the cursor placed after its last character.
		versionContent.originalContent = versionContent.textView.getText().toString();
		versionContent.editText.setText(versionContent.originalContent);
		versionContent.editText.setSelection(versionContent.originalContent.length());

		// Positions follow the row order built in SettingVersionContent.onCreate. A position
		// outside 0..3 keeps the field name from the previous tap.
		switch (position)
		{
		case 0:
		{
			versionContent.fieldName = "type";
			break;
		}
		case 1:
		{
			versionContent.fieldName = "address";
			break;
		}
		case 2:
		{
			versionContent.fieldName = "drm_address";
			break;
		}
		case 3:
		{
			versionContent.fieldName = "number";
			break;
		}

		}
		// The tapped row's title becomes the dialog message.
		final CustomAlertDialog dialog = new CustomAlertDialog(versionContent, 1);

		dialog.setMessage(versionContent.title.getText().toString())
				.addContentView(versionContent.v)
				.setPositiveButton(versionContent.getString(R.string.button_confirm), new ContentEditConfirmListener(this ,dialog)).show();
		}
}
