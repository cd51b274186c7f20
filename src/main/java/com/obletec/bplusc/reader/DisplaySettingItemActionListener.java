/*
 * Forwards a click on a display-setting item to onItemAction, passing the clicked view's
 * ReaderAction tag; does nothing when the owning view has no listener.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class DisplaySettingItemActionListener implements View.OnClickListener
{
    final ReaderDisplaySettingView owner;

    DisplaySettingItemActionListener(ReaderDisplaySettingView view)
    {
        this.owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.listener != null)
            owner.listener.onItemAction((ReaderAction)view.getTag());
    }
}
