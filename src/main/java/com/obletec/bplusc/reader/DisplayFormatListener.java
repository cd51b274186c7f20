/*
 * Maps the checked button of the format radio group to the ReaderAction tagged on it and passes
 * that action to the owning view's onFormatChanged callback.
 */
package com.obletec.bplusc.reader;

import android.widget.RadioGroup;

import com.melderio.client.dsxs.R;

final class DisplayFormatListener implements RadioGroup.OnCheckedChangeListener
{
    final ReaderDisplaySettingView owner;

    DisplayFormatListener(ReaderDisplaySettingView view)
    {
        this.owner = view;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // With no default branch, an unknown id leaves this null, and onFormatChanged receives
        // null.
        ReaderAction action = null;

        switch (checkedId)
        {
        case R.id.reader_display_setting_format_standard:
            action = (ReaderAction)owner.formatStandard.getTag();
            break;

        case R.id.reader_display_setting_format_compact:
            action = (ReaderAction)owner.formatCompact.getTag();
            break;

        case R.id.reader_display_setting_format_loose:
            action = (ReaderAction)owner.formatLoose.getTag();
            break;
        }

        // Nothing is reported while the view has no listener.
        if (owner.listener != null)
            owner.listener.onFormatChanged(action);
    }
}
