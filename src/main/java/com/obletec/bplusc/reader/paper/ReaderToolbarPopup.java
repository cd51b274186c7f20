/*
 * Popup toolbar with four image buttons for font size and light level. initialize must run after
 * construction and before updateIcons or setActionEnabled, since it finds the buttons, attaches
 * click listeners and skins the icons. setActionListener must be called before any click, because
 * each listener dereferences actionListener when clicked.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * Reader toolbar popup window
 * 
 */
public final class ReaderToolbarPopup extends PopupWindow {
	/**
	 * Light locked
	 */
	boolean lightLocked = false;
	/**
	 * Action listener
	 */
	OnPaperActionListener actionListener;
	/**
	 * Context
	 */
	Context context;
	/**
	 * decrease font view
	 */
	ImageView decreaseFontView;
	/**
	 * increase font view
	 */
	ImageView increaseFontView;
	/**
	 * lightDownView
	 */
	ImageView lightDownView;
	/**
	 * lightUpView
	 */
	ImageView lightUpView;
	/**
	 * Content view
	 */
	private View contentView;

	/**
	 * Construction
	 */
	public ReaderToolbarPopup(final View contentView) {
		// The popup fills the parent's width and sizes its height to its content.
		super(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.contentView = contentView;
	}

	/**
	 * Update icons
	 */
	public final void updateIcons() {

		decreaseFontView.setImageDrawable(SkinManager.getDrawable(R.drawable.text1));
		increaseFontView.setImageDrawable(SkinManager.getDrawable(R.drawable.text2));
		lightDownView.setImageDrawable(SkinManager.getDrawable(R.drawable.light1));
		lightUpView.setImageDrawable(SkinManager.getDrawable(R.drawable.light2));
	}

	/**
	 * Init and bind view
	 */
	public final void initialize(final Context context, final View.OnTouchListener touchListener,
			final View.OnKeyListener keyListener) {
		
		this.context = context;
		setAnimationStyle(R.style.PopupAnimation);
		// The background is transparent, and focus plus outside touch are enabled, so the content
		// view's key listener gets key events and the popup receives touches outside its bounds.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		contentView.setFocusableInTouchMode(true);
		// The interceptor is handed every touch dispatched to the popup window.
		setTouchInterceptor(touchListener);
		contentView.setOnKeyListener(keyListener);

		decreaseFontView = (ImageView) contentView.findViewById(R.id.bottom_toolbar_decrease_font);
		increaseFontView = (ImageView) contentView.findViewById(R.id.bottom_toolbar_increase_font);
		lightDownView = (ImageView) contentView.findViewById(R.id.bottom_toolbar_down_light);
		lightUpView = (ImageView) contentView.findViewById(R.id.bottom_toolbar_up_light);
		
		// Each listener keeps this popup and reads actionListener, lightLocked and the button
		// views when clicked, not at attach time.
		increaseFontView.setOnClickListener(new IncreaseFontClickListener(this));
		decreaseFontView.setOnClickListener(new DecreaseFontClickListener(this));
		lightUpView.setOnClickListener(new LightUpClickListener(this));
		lightDownView.setOnClickListener(new LightDownClickListener(this));
		
		// Set icon for each button
		updateIcons();
	}

	/**
	 * Set action listener
	 */
	public final void setActionListener(final OnPaperActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Set action enabled
	 */
	public final void setActionEnabled(final ReaderAction action, final boolean enabled) {
		switch (action) {
		case FONT_DECREASE:
			decreaseFontView.setEnabled(enabled);
			// Enabled buttons are fully opaque (255) and disabled ones use alpha 62, the same
			// value the light listeners apply when locked; a disabled view also stops delivering
			// clicks to its listener.
			if (enabled){
				decreaseFontView.setAlpha(255);
			}
			else{
				decreaseFontView.setAlpha(62);
			}
			break;
		case FONT_INCREASE:
			increaseFontView.setEnabled(enabled);
			if (enabled){
				increaseFontView.setAlpha(255);
			}
			else{
				increaseFontView.setAlpha(62);
			}
			break;
		case LIGHT_UP:
		    // Any change to a light button's enabled state clears lightLocked, so light clicks
		    // reach the listener again.
		    lightLocked = false;
			lightUpView.setEnabled(enabled);
			if (enabled){
				lightUpView.setAlpha(255);
			}
			else{
				lightUpView.setAlpha(62);
			}
		    break;
		case LIGHT_DOWN:
		    lightLocked = false;
			lightDownView.setEnabled(enabled);
			if (enabled){
				lightDownView.setAlpha(255);
			}
			else{
				lightDownView.setAlpha(62);
			}
		    break;
		}
	}

	@Override
	public final void setContentView(final View contentView) {
		super.setContentView(contentView);

		// Keeps the field matching the view the popup shows, because initialize searches this
		// field for the buttons.
		this.contentView = contentView;
	}
}
