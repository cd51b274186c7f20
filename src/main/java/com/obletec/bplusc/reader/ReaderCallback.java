/*
 * Host callbacks for a download starting, finishing, and a purchase result Intent.
 */
package com.obletec.bplusc.reader;

import android.content.Intent;

public interface ReaderCallback {
    void onDownloadStart();

    void onFinish();

    void onPurchaseResult(Intent resultData);
}
