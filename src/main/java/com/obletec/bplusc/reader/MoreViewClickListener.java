/*
 * Passes the ReaderAction tagged on a clicked MoreView item to the view's item listener, if one is
 * set.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class MoreViewClickListener implements View.OnClickListener
{
    final MoreView owner;

    MoreViewClickListener(MoreView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.itemListener != null)
            owner.itemListener.onItemClick((ReaderAction)view.getTag());
    }
}
