/*
 * A full-screen popup for searching the local bookshelf. The constructor inflates the layout and
 * applies skin drawables and alpha. It then wires the search button, the clear button, a text
 * watcher and taps on the shadow view to helper listeners, which reach back into this window's
 * fields. Dismissing nulls those fields, closes any open error dialog and calls the callback's
 * option two before the window closes.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

public final class SearchPopupWindow extends PopupWindow {

	/**
	 * These package-visible fields are shared with the listener classes, which read and write them
	 * directly.
	 */
	EditText keywordText;
	ImageButton clearButton;
	CustomAlertDialog dialog;
	BookShelfMenuCallback callback;
	Context context;
	/**
	 * Holds the text last read by the search button; it starts empty and becomes null on dismiss.
	 */
	String keyword = "";
	private ImageButton searchButton;
	/**
	 * The listener fields are created before the constructor body runs, so each one captures this
	 * window while its views are still unset; the fields are only read when a listener is invoked.
	 */
	protected View.OnClickListener searchListener = new SearchClickListener2(
			this);

	protected View.OnClickListener clearListener = new ClearTextListener(this);

	protected TextWatcher textWatcher = new SearchTextWatcher(this);

	private View.OnClickListener dismissListener = new PopupDismissListener2(this);

	@Override
	public final void dismiss() {
		// The fields are cleared before the callback runs, so the callback sees a popup with no
		// views.
		keyword = null;
		keywordText = null;
		searchButton = null;
		clearButton = null;
		if (dialog != null) {
			dialog.dismiss();
		}
		// The callback is set only by the constructor and is used here without a null check, so it
		// must be non-null.
		callback.onOptionTwo();
		super.dismiss();

	}

	public SearchPopupWindow(Context context, BookShelfMenuCallback callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		// Match parent in both directions makes the popup fill the window.
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// Setting a background drawable lets a PopupWindow dismiss on an outside touch or the back
		// key on older Android versions.
		BitmapDrawable bd = new BitmapDrawable(context.getResources()); 
		setBackgroundDrawable(bd); 
		View view = LayoutInflater.from(context).inflate(R.layout.localbookshelf_popwindow_search, null);
		final LinearLayout layout = (LinearLayout)view.findViewById(R.id.search_layout);
		// An alpha of 200 out of 255 leaves the panel about 78 percent opaque.
		layout.getBackground().setAlpha(200);
		Resources resources = context.getResources();
		// getDimension returns pixels as a float, and the cast truncates it; for example, 10.6
		// becomes 10.
		int padding = (int) resources.getDimension(R.dimen.local_search_pop_window_padding);
		layout.setPadding(padding, padding, padding, padding);
		keywordText = (EditText) view.findViewById(R.id.keyword_text);
		
		keywordText.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_search_input));
		searchButton = (ImageButton) view.findViewById(R.id.search_button);
		
		searchButton.setBackgroundDrawable(SkinManager
				.getDrawable(R.drawable.local_search_btn_bg));
		
		clearButton = (ImageButton) view
				.findViewById(R.id.clean_alltext_button);
		
		clearButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_search_delete_btn_icon));
		
		TextView shadow = (TextView) view.findViewById(R.id.shadow);
		shadow.getBackground().setAlpha(200);
		searchButton.setOnClickListener(searchListener);
		clearButton.setOnClickListener(clearListener);
		keywordText.addTextChangedListener(textWatcher);
		shadow.setOnClickListener(dismissListener);
		setContentView(view);
		// The popup is focusable so that the keyword field can receive keyboard input.
		setFocusable(true);
	}


}
