/*
 * Stores the choice of the exit dialog's hide-hint checkbox in ReaderPreferences whenever the
 * checkbox is toggled.
 */
package com.obletec.bplusc.reader;

import android.widget.CompoundButton;

import com.obletec.bplusc.config.ReaderPreferences;

final class ExitHintCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ReaderExitHint owner;

    ExitHintCheckListener(ReaderExitHint hint)
    {
        this.owner = hint;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Reads the checkbox held by the owner instead of the isChecked argument.
        if (owner.hideHintCheckBox.isChecked())
        {
            ReaderPreferences.setHideHintWindow(true);
        }
        else
        {
            ReaderPreferences.setHideHintWindow(false);
        }

        // The commit runs after every toggle, not only when the dialog closes.
        ReaderPreferences.commit();
    }
}
