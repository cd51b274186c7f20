/*
 * Hides the soft keyboard when the page-jump edit box loses focus, using that view's window token;
 * gaining focus does nothing here.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PageJumpFocusListener implements View.OnFocusChangeListener
{
    final PageJumpDialog owner;

    PageJumpFocusListener(PageJumpDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!hasFocus)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
