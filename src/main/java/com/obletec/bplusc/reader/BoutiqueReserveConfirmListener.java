/*
 * Confirms a boutique reservation. When PhoneStateManager allows the network, it stops
 * chapterInfo's downloader if one exists and is still running, then requests the catalog with the
 * product's catalog id and the saved prepay charge id as the charge id. Otherwise it reports
 * "requestIsFromPrepayCatalog", the key ChapterLoginCallback maps back to this same catalog
 * request. The dialog is dismissed in both cases.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * 确认按钮点击事件的监听器
 * 
 */
final class BoutiqueReserveConfirmListener implements View.OnClickListener
{
    final BoutiqueReserveClickListener owner;
    private final CustomAlertDialog    dialog;

    BoutiqueReserveConfirmListener(BoutiqueReserveClickListener boutiqueReserveClickListener, CustomAlertDialog customAlertDialog)
    {
        this.owner = boutiqueReserveClickListener;
        dialog = customAlertDialog;
    }

    @Override
    public final void onClick(View view)
    {
        PhoneStateManager.getInstance(owner.chapterInfo.context);
        if (PhoneStateManager.isNetworkAllowed())
        {
            if (owner.chapterInfo.downloader != null && !owner.chapterInfo.downloader.isStopped())
                owner.chapterInfo.downloader.stop();
            owner.chapterInfo.catalogId = owner.chapterInfo.productData.getCatalogId();
            owner.chapterInfo.chargeId = owner.chapterInfo.prepayChargeId;
            owner.chapterInfo.requestCatalog();
        }
        else
        {
            owner.chapterInfo.onRequestFailed("requestIsFromPrepayCatalog");
        }
        dialog.dismiss();
    }
}
