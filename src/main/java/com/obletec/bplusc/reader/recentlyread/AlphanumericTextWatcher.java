/*
 * Removes every character outside 0-9, A-Z and a-z from an EditText as the user types. Only
 * onTextChanged acts: it rebuilds the text without the rejected characters and, if any were
 * removed, writes it back and puts the cursor at the last removal point.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class AlphanumericTextWatcher implements TextWatcher
{
    private EditText editText;

    public AlphanumericTextWatcher(EditText editText)
    {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(final Editable s)
    {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after)
    {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before,
            final int count)
    {
        String string = s.toString();
        if (string.length() > 0)
        {
            boolean makeError = false;
            int currentPosition = 0;
            int i = 0;
            while (i < string.length())
            {
                char c = string.charAt(i);
                // Only ASCII letters and digits pass; accented letters and other scripts are
                // removed.
                if (((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'Z'))
                        || ((c >= 'a') && (c <= 'z')))
                {
                    i++;
                    continue;
                }
                makeError = true;
                // 删除非法字符后下标不前移，继续检查移到此处的字符
                if (i == 0)
                {
                    currentPosition = i;
                    string = string.substring(i + 1);
                }
                else
                {
                    // Remembers where the latest removal happened; for example "ab#c" drops '#' at
                    // index 2, leaving "abc", and 2 becomes the cursor position.
                    currentPosition = i;
                    string = string.substring(0, i) + string.substring(i + 1);
                }
            }
            if (makeError)
            {
                // setText fires onTextChanged again, but the new text holds only allowed
                // characters, so that second pass changes nothing.
                editText.setText(string);
                editText.setSelection(currentPosition);
            }
        }
    }
}
