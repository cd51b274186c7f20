/*
 * Click handler that only shows a short toast with the listening_notmalvsource string, using the
 * activity's context, and changes no player state.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class InvalidSourceClickListener implements View.OnClickListener {
	final ListeningBookActivity activity;

	InvalidSourceClickListener(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Toast.makeText(activity.context, R.string.listening_notmalvsource, Toast.LENGTH_SHORT).show();
	}
}
