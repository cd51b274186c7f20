/*
 * Dismisses the sale reservation confirm dialog on a cancel tap; no catalog request is made, and
 * the reserve settings already passed to the readers stay as they were.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * 取消按钮点击事件的监听器
 * 
 */
final class SaleReserveCancelListener implements View.OnClickListener
{
    final SaleReserveClickListener owner;
    private final CustomAlertDialog dialog;

    SaleReserveCancelListener(SaleReserveClickListener saleReserveClickListener, CustomAlertDialog customAlertDialog)
    {
        this.owner = saleReserveClickListener;
        dialog = customAlertDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }
}
