/*
 * Handles a tap on the order button. With no connection it shows the error toast, sets result code
 * 3 and closes the screen. Online, it logs whether PhoneStateManager allows the network. It then
 * calls requestProduct(), or else reports "requestIsFromProduct", which ChapterLoginCallback's
 * default branch answers with requestProduct().
 */
package com.obletec.bplusc.reader;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

/**
 * 订购按钮的点击事件的监听器
 * 
 */
final class ProductClickListener implements View.OnClickListener
{
    final ChapterProductInfo chapterInfo;

    ProductClickListener(ChapterProductInfo chapterProductInfo)
    {
        chapterInfo = chapterProductInfo;
    }

    @Override
    public final void onClick(View view)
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
        Logger.debug("ChapterProductInfo", (new StringBuilder("PhoneState.isNetworkStateMatchingLoginMode() = ")).append(
                PhoneStateManager.isNetworkAllowed()).toString());
        PhoneStateManager.getInstance(chapterInfo.context);
        // A disallowed network does not close the screen; the failure key lets the same product
        // request be sent again later.
        if (PhoneStateManager.isNetworkAllowed())
            chapterInfo.requestProduct();
        else
            chapterInfo.onRequestFailed("requestIsFromProduct");
    }
}
