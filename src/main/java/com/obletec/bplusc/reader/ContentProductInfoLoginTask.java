/*
 * Handles the login callbacks for loading content product info in ChapterProductInfo. After a
 * successful login, execute checks connectivity and the PhoneStateManager network permission, then
 * either loads the info or reports the "requestIsGetContentProductInfo" failure. Being offline and
 * cancelling the login both end the screen with result code 3.
 */
package com.obletec.bplusc.reader;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;

/**
 * The class is a login listener for the requesting chapter product info.
 */
final class ContentProductInfoLoginTask extends com.obletec.bplusc.login.LoginTask {
    
    final ChapterProductInfo productInfo;
    
    ContentProductInfoLoginTask(ChapterProductInfo info) {
        super();
        productInfo = info;
    }

    /**
     * Executes the command triggered by loginSuccess.
     * 
     * @see com.obletec.bplusc.login.LoginTask#execute()
     */
    @Override
    public final void execute() {
        Logger.debug("ChapterProductInfo", "mTurnUserAgent");
        if (!NetworkMonitor.getInstance(productInfo.context)
                .isConnected()) {
            Toast.makeText(productInfo, ErrorMessages
                            .getMessage("-2"),
                    Toast.LENGTH_SHORT).show();
            productInfo.setResult(3);
            productInfo.finish();
            return;
        }

        // Permission is checked after connectivity, so a connected device can still be refused
        // here and routed to onRequestFailed.
        if (PhoneStateManager.getInstance(productInfo.context)
                .isNetworkAllowed()) {
            productInfo.loadContentProductInfo();
        } else {
            productInfo.onRequestFailed("requestIsGetContentProductInfo");
        }
    }

    /**
     * Cancel the login listener.
     * 
     * @see com.obletec.bplusc.login.LoginTask#onCancel()
     */
    @Override
    public final void onCancel() {
        // Cancelling uses the same result code 3 as the offline case, so the caller cannot tell
        // the two apart.
        productInfo.setResult(3);
        productInfo.finish();
    }
}
