/*
 * Subscribes to a fascicle through execute(). With no connection it shows the error toast, sets
 * result code 3 and finishes the screen. If PhoneStateManager allows the network, it stops all
 * downloads for content type "4", copies the fascicle content and catalog ids from productData,
 * and calls requestFascicleSubscribe(). Otherwise it reports
 * "requestIsFromFascicleSubscribeContent", so ChapterLoginCallback can repeat those same steps
 * later.
 */
package com.obletec.bplusc.reader;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.util.ErrorMessages;

/**
 * 订购分册任务
 * 
 */
final class FascicleSubscribeTask extends LoginTask
{
    final ChapterProductInfo chapterInfo;

    FascicleSubscribeTask(ChapterProductInfo chapterProductInfo)
    {
        this.chapterInfo = chapterProductInfo;
    }

    @Override
    public final void execute()
    {
        boolean offline = true;
        NetworkMonitor networkMonitor = NetworkMonitor.getInstance(chapterInfo.context);
        if (networkMonitor.isConnected())
            offline = false;
        if (offline)
        {
            Toast.makeText(chapterInfo, ErrorMessages.getMessage("-2"), Toast.LENGTH_SHORT).show();
            chapterInfo.setResult(3);
            chapterInfo.finish();
            return;
        }
        PhoneStateManager.getInstance(chapterInfo.context);
        if (PhoneStateManager.isNetworkAllowed())
        {
            // setResult only records code 2 with resultIntent for the caller; the screen stays
            // open while the subscription request runs.
            chapterInfo.setResult(2, chapterInfo.resultIntent);
            // contentType must be non-null here because equalsIgnoreCase is called on it.
            if (this.chapterInfo.contentType.equalsIgnoreCase("4"))
            {
                DownloadContentController downloadContentController = DownloadContentController
                        .getInstance(this.chapterInfo.context);
                downloadContentController.stopAllDownloads();
            }
            this.chapterInfo.fascicleContentId = this.chapterInfo.productData.getFascicleContentId();
            this.chapterInfo.fascicleCatalogId = this.chapterInfo.productData.getFascicleCatalogId();
            this.chapterInfo.requestFascicleSubscribe();
        }
        else
        {
            this.chapterInfo.onRequestFailed("requestIsFromFascicleSubscribeContent");
        }
    }
}
