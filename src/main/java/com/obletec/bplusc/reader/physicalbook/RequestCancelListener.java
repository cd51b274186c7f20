package com.obletec.bplusc.reader.physicalbook;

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
        // If a city selection started the request, cancelling reloads the recipient document. Any
        // other cancel releases resources and closes the activity.
        if (this.recipientInfo.citySelected) {
            this.recipientInfo.areaSelected = true;
            ResponseDocument parseRecipientInfo = HttpUtils.loadDocument(getRecepterInfo .class, null);
            // A null document means nothing was loaded, so an error is shown.
            if (parseRecipientInfo == null) {
                RecipientInfo.showRequestError(this.recipientInfo);
            } else {
                RecipientInfo.parseRecipientInfo(this.recipientInfo, parseRecipientInfo);
            }
        } else {
            RecipientInfo.releaseResources(this.recipientInfo);
            this.recipientInfo.finish();
        }
    }
}
