/*
 * A LinearLayout that is horizontal by default; both constructors only pass through, and the
 * second one serves inflation from XML.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Comment bar under a newspaper picture.
 */
public class MnPaperCommentBar extends LinearLayout
{
	public MnPaperCommentBar(Context context)
	{
		super(context);
	}

	public MnPaperCommentBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
