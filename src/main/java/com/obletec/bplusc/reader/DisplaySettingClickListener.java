package com.obletec.bplusc.reader;

import android.view.View;

final class DisplaySettingClickListener implements View.OnClickListener
{
    final ReaderDisplaySettingView owner;

    DisplaySettingClickListener(ReaderDisplaySettingView view)
    {
        this.owner = view;
    }

    /**
     * The view updates itself through applyTheme before the listener is told, so the listener
     * sees the new state.
     */
    @Override
    public final void onClick(View view)
    {
        owner.applyTheme((ReaderAction)view.getTag());

        if (owner.listener != null)
            owner.listener.onItemTapped((ReaderAction)view.getTag());
    }
}
