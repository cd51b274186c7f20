/*
 * The search button handler of the search popup. It hides the keyboard and reads the keyword into
 * the popup. A blank keyword shows an error dialog; any other keyword opens the local search
 * screen with it.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.R;

final class SearchClickListener2 implements View.OnClickListener {
	final SearchPopupWindow popup;

	SearchClickListener2(SearchPopupWindow listener) {
		this.popup = listener;
	}

	@Override
	public final void onClick(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) popup.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(popup.keywordText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		popup.keyword = popup.keywordText.getText().toString();
		// A keyword that StringUtils.isBlank rejects gets a one-button dialog, whose confirm
		// button is handled by SearchErrorDialogListener.
		if (StringUtils.isBlank(popup.keyword)) {
			// The dialog is stored on the popup so that the popup's dismiss and the error listener
			// can both close it.
			popup.dialog = new CustomAlertDialog(popup.context, 1);
			popup.dialog.setDialogTitle(R.string.edit_box_blank).setPositiveButton(R.string.button_confirm,new SearchErrorDialogListener(this));
			
			popup.dialog.show();
		} else {
			Intent intent = new Intent(popup.context, LocalSearchActivity.class);
			intent.putExtra("keyword", popup.keyword);
			popup.context.startActivity(intent);
			// The callback's option three is notified only after the search activity start has
			// been requested.
			popup.callback.onOptionThree();
		}
	}
}
