/*
 * On click, switches the setting panel of ReaderDisplaySettingView to its full set: the more
 * image, background and line sections are hidden, and the format, page-mode, theme and font
 * sections are shown. It changes visibility only and does not notify the view's listener.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class DisplaySettingToggleListener implements View.OnClickListener
{
    final ReaderDisplaySettingView owner;

    DisplaySettingToggleListener(ReaderDisplaySettingView view)
    {
        this.owner = view;
    }

    @Override
    public final void onClick(View view)
    {
        owner.moreImage.setVisibility(View.GONE);
        owner.bgLayout.setVisibility(View.GONE);
        owner.lineLayout.setVisibility(View.GONE);
        owner.formatLayout.setVisibility(View.VISIBLE);
        owner.pageModeLayout.setVisibility(View.VISIBLE);
        owner.themeLayout.setVisibility(View.VISIBLE);
        owner.fontLayout.setVisibility(View.VISIBLE);
    }
}
