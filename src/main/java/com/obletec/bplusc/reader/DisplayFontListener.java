/*
 * Turns a checked radio button in the font group of ReaderDisplaySettingView into the ReaderAction
 * stored as that button's tag and reports it through the view's onFontChanged callback.
 */
package com.obletec.bplusc.reader;

import android.widget.RadioGroup;

import com.melderio.client.dsxs.R;

final class DisplayFontListener implements RadioGroup.OnCheckedChangeListener
{
    final ReaderDisplaySettingView owner;

    DisplayFontListener(ReaderDisplaySettingView view)
    {
        this.owner = view;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Stays null for any id outside the four font buttons, and the callback is still called
        // with that null.
        ReaderAction action = null;

        switch (checkedId)
        {

        case R.id.reader_display_setting_font_system:
            action = (ReaderAction)owner.fontSystem.getTag();
            break;

        case R.id.reader_display_setting_font_song_dynasty_style:
            action = (ReaderAction)owner.fontSongDynasty.getTag();
            break;

        case R.id.reader_display_setting_font_printed:
            action = (ReaderAction)owner.fontPrinted.getTag();
            break;

        case R.id.reader_display_setting_font_groups:
            action = (ReaderAction)owner.fontGroups.getTag();
            break;

        default:
            break;
        }

        // When the view has no listener, the change is not reported anywhere.
        if (owner.listener != null)
            owner.listener.onFontChanged(action);
    }
}
