/*
 * Applies the text typed into the edit dialog to the server-version record that
 * SettingVersionContent shows. It reads the edited field name, the original text and the row text
 * view from that activity's fields, which VersionContentItemClickListener set before the dialog
 * opened. It writes into the shared static SettingVersionContent.versions list.
 */
package com.obletec.bplusc.settings;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

final class ContentEditConfirmListener implements View.OnClickListener {
	final VersionContentItemClickListener listener;
	private final CustomAlertDialog dialog;
	ContentEditConfirmListener(VersionContentItemClickListener listener,
			CustomAlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	@Override
	public final void onClick(View v) {
		// The dialog closes before validation, so it is gone even when the input is rejected.
		dialog.dismiss();

		String inputContent = listener.versionContent.editText.getText().toString();
		// The "type" field accepts only the exact strings "true" or "false". Anything else, such
		// as "True" or "1", shows an error toast and stores nothing.
		if (listener.versionContent.fieldName.equals("type") && !inputContent.equals("true") && !inputContent.equals("false"))
		{
			Toast.makeText(listener.versionContent, listener.versionContent.getString(R.string.error_format), Toast.LENGTH_LONG).show();
		}
		else // if format correct, then compare with old content.
		{
			// Text equal to the original leaves both the record and the changed flag untouched.
			if (!inputContent.equals(listener.versionContent.originalContent)) // if not the same, then modify and flag it
			{
				// The changed flag is what makes SettingVersionContent.onKeyDown write the record
				// back to the database.
				listener.versionContent.changed = true;

				if (listener.versionContent.fieldName.equals("type"))
				{
					// The type is stored inverted from its text: "false" becomes 1 and "true"
					// becomes 0. This matches how SettingVersionContent displays it.
					if (inputContent.equals("false"))
						((ContentValues) (SettingVersionContent.versions.get(listener.versionContent.position))).put(listener.versionContent.fieldName, 1);
					else if (inputContent.equals("true"))
						((ContentValues) (SettingVersionContent.versions.get(listener.versionContent.position))).put(listener.versionContent.fieldName, 0);
				}
				else
				{
					((ContentValues) (SettingVersionContent.versions.get(listener.versionContent.position))).put(listener.versionContent.fieldName, inputContent);
				}

				// The tapped row's TextView shows the accepted text at once.
				listener.versionContent.textView.setText(inputContent);
			}
		}

	}
}
