/*
 * Stores the inverse of the check box's state as the WLAN-first preference and commits it at once.
 * Checking the box therefore stops the open-WLAN prompt on later starts.
 */
package com.renvilia.reader.wifi.connecter;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;

/**
 * 打开WLAN确认框的“不再提示”的勾选框监听器
 */
final class PromptCheckBoxListener implements View.OnClickListener
{
    final WlanFirst owner;

    PromptCheckBoxListener(WlanFirst owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        ReaderPreferences.setWlanFirst(!owner.promptCheckBox.isChecked());
        ReaderPreferences.commit();
    }

}
