package com.obletec.bplusc.reader;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.util.ErrorMessages;

/**
 * Class that listens the retry click event.
 */
final class ChapterProductInfoClickListener implements View.OnClickListener {
    
    final ChapterProductInfo productInfo;
    
    ChapterProductInfoClickListener(ChapterProductInfo info) {
        productInfo = info;
    }

    /**
     * Click the retry link text.
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // When offline, an error toast is shown and the screen is finished with result code 3.
        if (!NetworkMonitor.getInstance(productInfo.context)
                .isConnected()) {
            // The product info screen itself is the toast context.
            Toast.makeText(productInfo, ErrorMessages
                            .getMessage("-2"),
                    Toast.LENGTH_SHORT).show();
            productInfo.setResult(3);
            productInfo.finish();
            return;
        }

        // This request is issued only when the device is online.
        productInfo.retryRequest();
    }

}
