package com.renvilia.reader.wifi.connecter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that remembers whether its text was edited after it was shown.
 */
public class ChangingAwareEditText extends EditText
{
	/**
	 * Initialized after the super constructor, so text set while inflating does not count.
	 */
	private boolean changed = false;

	/**
	 * Text seen last. Setting the same text again (as a switch of the password transformation
	 * does) is no change.
	 */
	private String lastText = getText().toString();

	public ChangingAwareEditText(Context context)
	{
		super(context);
	}

	public ChangingAwareEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ChangingAwareEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public final boolean isChanged()
	{
		return changed;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called from the super constructor, before the fields are initialized.
		if (lastText == null)
		{
			return;
		}
		String current = text.toString();
		if (!current.equals(lastText))
		{
			changed = true;
			lastText = current;
		}
	}
}
