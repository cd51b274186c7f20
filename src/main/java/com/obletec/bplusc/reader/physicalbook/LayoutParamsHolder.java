package com.obletec.bplusc.reader.physicalbook;

import android.widget.FrameLayout;

public final class LayoutParamsHolder
{
	/**
	 * Both instances are shared, so changing one affects every user.
	 */
	public static final FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	public static final FrameLayout.LayoutParams matchWidthParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
}
