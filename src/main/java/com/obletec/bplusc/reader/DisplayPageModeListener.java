/*
 * Maps the checked button of the page-mode radio group to the ReaderAction held in its tag and
 * hands it to onPageModeChanged on the owning view's listener. The four page-mode buttons are read
 * straight from the view's package-private fields.
 */
package com.obletec.bplusc.reader;

import android.widget.RadioGroup;

import com.melderio.client.dsxs.R;

final class DisplayPageModeListener implements RadioGroup.OnCheckedChangeListener
{
    final ReaderDisplaySettingView owner;

    DisplayPageModeListener(ReaderDisplaySettingView view)
    {
        this.owner = view;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // An id that matches none of the four cases leaves the action null, and that null is still
        // passed on.
        ReaderAction action = null;

        switch (checkedId)
        {
        case R.id.reader_display_setting_pagemode_smooth:
            action = (ReaderAction)owner.pageModeSmooth.getTag();
            break;

        case R.id.reader_display_setting_pagemode_simulate:
            action = (ReaderAction)owner.pageModeSimulate.getTag();
            break;

        case R.id.reader_display_setting_pagemode_translate:
            action = (ReaderAction)owner.pageModeTranslate.getTag();
            break;

        case R.id.reader_display_setting_pagemode_none:
            action = (ReaderAction)owner.pageModeNone.getTag();
            break;
        }

        // Skipped when the view's listener is null.
        if (owner.listener != null)
            owner.listener.onPageModeChanged(action);
    }
}
