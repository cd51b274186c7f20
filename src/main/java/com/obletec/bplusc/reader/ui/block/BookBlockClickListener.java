/*
 * Click listener that BookBlockView attaches to its block layout; it keeps a reference back to the
 * owning block.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class BookBlockClickListener
    implements android.view.View.OnClickListener
{
	final BookBlockView block;

    BookBlockClickListener(BookBlockView block)
    {
        this.block = block;
    }

    @Override
    public final void onClick(View view)
    {
    }
}
