/*
 * Builds the magazine reader's display panel as two rows of evenly weighted buttons, each tagged
 * with its ReaderAction. The first row holds three picture-mode buttons handled by
 * MagazineTagClickListener. The second holds two light buttons handled by
 * MagazineTagActionClickListener. Every listener receives this panel. actionListener is set from
 * outside through setActionListener and stays on the panel where those listeners can reach it.
 */
package com.obletec.bplusc.reader.mag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import com.obletec.bplusc.reader.ReaderAction;

/**
 * Display panel of the magazine reader: the picture modes (primary actions) and the light
 * buttons (secondary actions), each button tagged with its ReaderAction.
 */
public final class MagazineBottomPanel extends LinearLayout
{
	MagazineActionListener actionListener;

	public MagazineBottomPanel(MagazineReader reader)
	{
		super(reader);
		setOrientation(VERTICAL);
		LinearLayout modes = new LinearLayout(reader);
		// Each button gets its own listener instance, and each of those refers back to this panel.
		addButton(modes, "混排", ReaderAction.mixMode, new MagazineTagClickListener(this));
		addButton(modes, "大图", ReaderAction.bigPictureMode, new MagazineTagClickListener(this));
		addButton(modes, "多图", ReaderAction.morePictureMode, new MagazineTagClickListener(this));
		addView(modes, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout light = new LinearLayout(reader);
		addButton(light, "调暗", ReaderAction.LIGHTDOWN, new MagazineTagActionClickListener(this));
		addButton(light, "调亮", ReaderAction.LIGHTUP, new MagazineTagActionClickListener(this));
		addView(light, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private static void addButton(LinearLayout row, String label, ReaderAction action, View.OnClickListener listener)
	{
		Button button = new Button(row.getContext());
		button.setText(label);
		button.setTag(action);
		button.setOnClickListener(listener);
		// Width 0 with weight 1 splits the row's width evenly among its buttons.
		row.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	public final void setActionListener(MagazineActionListener listener)
	{
		this.actionListener = listener;
	}
}
