/*
 * Reports a click on a display-setting item through onItemSelected with the clicked view's
 * ReaderAction tag, provided the owning view has a listener.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class DisplaySettingItemListener implements View.OnClickListener
{
    final ReaderDisplaySettingView owner;

    DisplaySettingItemListener(ReaderDisplaySettingView view)
    {
        this.owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.listener != null)
            owner.listener.onItemSelected((ReaderAction)view.getTag());
    }
}
