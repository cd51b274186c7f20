/*
 * Runs the batch download once login has succeeded, after checking that the device is connected
 * and that PhoneStateManager allows network use. When offline it shows an error toast, sets result
 * code 3 and finishes the ChapterProductInfo screen. When network use is not allowed it reports
 * the failure through onRequestFailed.
 */
package com.obletec.bplusc.reader;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.util.ErrorMessages;

/**
 * Class that login for the batch downloading
 */
final class BatchDownloadLoginTask extends com.obletec.bplusc.login.LoginTask {
    
    final ChapterProductInfo productInfo;
    
    BatchDownloadLoginTask(ChapterProductInfo info) {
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
    	if (!NetworkMonitor.getInstance(productInfo.context)
    			.isConnected()) {
    		Toast.makeText(productInfo, ErrorMessages
                            .getMessage("-2"),
                    Toast.LENGTH_SHORT).show();
			// Result code 3 goes back to the caller before finish(); the return below stops the
			// permission check from running on a screen that is closing.
			productInfo.setResult(3);
			productInfo.finish();
			return;
		}
    	
    	if (PhoneStateManager.getInstance(productInfo.context).isNetworkAllowed()) {
			productInfo.batchDownloadFascicles();
		} else {

			productInfo.onRequestFailed("requestIsBatchFascicleDownload");
		}
    }
}
