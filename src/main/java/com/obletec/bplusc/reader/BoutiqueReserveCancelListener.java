/*
 * Dismisses the boutique reservation confirm dialog when its cancel button is tapped; no catalog
 * request is sent and the chapter screen stays open.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * 取消按钮点击事件的监听器
 * 
 */
final class BoutiqueReserveCancelListener implements View.OnClickListener
{
    final BoutiqueReserveClickListener owner;
    private final CustomAlertDialog    dialog;

    BoutiqueReserveCancelListener(BoutiqueReserveClickListener boutiqueReserveClickListener, CustomAlertDialog customAlertDialog)
    {
        this.owner = boutiqueReserveClickListener;
        dialog = customAlertDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
