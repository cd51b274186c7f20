/*
 * Cancel button of the open-WLAN prompt: it leaves WiFi untouched, continues startup through the
 * fallback initializer and cancels the dialog.
 */
package com.renvilia.reader.wifi.connecter;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.Logger;

/**
 * 打开WLAN确认框“取消”按钮监听器
 */
final class OpenWlanPromptCancelListener implements View.OnClickListener
{
    final WlanFirst owner;
    private final CustomAlertDialog dialog;

    OpenWlanPromptCancelListener(WlanFirst outer, CustomAlertDialog dialog)
    {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        // Disabled at once so that a second tap cannot run fallback initialization twice.
        view.setClickable(false);
        Logger.error("WlanFirst", "open Wlan Promp cancel");
        owner.fallback.initialize();
        dialog.cancel();
    }
}
