/*
 * Cancel callback for a loading step of RecipientInfo. When citySelected is set, it marks
 * areaSelected and loads a getRecepterInfo document through HttpUtils. Otherwise it dismisses the
 * loading dialog and finishes the activity.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.widget.Toast;

import com.melderio.client.dsxs.R;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.presenter.nativerequest.getRecepterInfo;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.view.CancelListener;

@SuppressWarnings("UnusedDeclaration")
final class RequestCancelListener implements CancelListener {
    final RecipientInfo recipientInfo;
    
	RequestCancelListener(RecipientInfo owner) {
        this.recipientInfo = owner;
	}
	
    @Override
    public final void cancel() {
        if (this.recipientInfo.citySelected) {
            this.recipientInfo.areaSelected = true;
            ResponseDocument parseRecipientInfo = HttpUtils.loadDocument(getRecepterInfo .class, null);
            // A null document means the load failed, so only a network error toast is shown and
            // the spinners stay unchanged.
            if (parseRecipientInfo == null) {
                Toast.makeText(this.recipientInfo, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
            } else {
                this.recipientInfo.showAddressSpinners(parseRecipientInfo);
            }
        } else {
            this.recipientInfo.dismissLoadingDialog();
            this.recipientInfo.finish();
        }
    }
}
