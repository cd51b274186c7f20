/*
 * Confirms a sale reservation. It dismisses the dialog first; then, if PhoneStateManager allows
 * the network, it stops downloads and requests the catalog with the product's catalog id and no
 * charge id. Otherwise it reports "requestIsFromCommonCatalog", the key ChapterLoginCallback maps
 * back to the same catalog request.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * 确认按钮点击事件的监听器
 * 
 */
final class SaleReserveConfirmListener implements View.OnClickListener
{
    final SaleReserveClickListener owner;
    private final CustomAlertDialog dialog;

    SaleReserveConfirmListener(SaleReserveClickListener saleReserveClickListener, CustomAlertDialog customAlertDialog)
    {
        this.owner = saleReserveClickListener;
        dialog = customAlertDialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        PhoneStateManager.getInstance(owner.chapterInfo.context);
        if (PhoneStateManager.isNetworkAllowed())
        {
            // contentType must be non-null. Type "4" stops every download through
            // DownloadContentController, while other types stop only chapterInfo's own downloader,
            // and only when one exists and is still running.
            if (owner.chapterInfo.contentType.equalsIgnoreCase("4"))
            {
                DownloadContentController downloadContentController = DownloadContentController
                        .getInstance(owner.chapterInfo);
                downloadContentController.stopAllDownloads();
            }
            else if (owner.chapterInfo.downloader != null && !owner.chapterInfo.downloader.isStopped())
            {
                owner.chapterInfo.downloader.stop();
            }
            owner.chapterInfo.catalogId = owner.chapterInfo.productData.getCatalogId();
            owner.chapterInfo.chargeId = null;
            owner.chapterInfo.requestCatalog();
        }
        else
        {
            owner.chapterInfo.onRequestFailed("requestIsFromCommonCatalog");
        }
    }
}
