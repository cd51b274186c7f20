/*
 * Receives result messages for the owner HotSearchBlockView's hot-search requests and updates that
 * view. Each message removes one entry from the owner's pendingRequests queue, and only a message
 * arriving with one or no entries queued is acted on. Error codes in arg1 lead to a login and
 * resend dialog or a toast. Otherwise a message with what 79 carries a ResponseDocument, which
 * HotSearchParser turns into the owner's item, author and title lists before texts and animation
 * are rebuilt.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;

final class LoadResultHandler extends Handler {
    final HotSearchBlockView owner;
    
    LoadResultHandler(HotSearchBlockView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // With two or more queued, say three, this message only drops one entry and leaves the
        // view unchanged.
        if (this.owner.pendingRequests.size() > 1) {
            this.owner.pendingRequests.poll();
        } else {
            this.owner.pendingRequests.poll();
            // A what of 0 does nothing beyond the poll.
            if (message.what != 0) {
                // arg1 as decimal text, so -1 becomes "-1".
                String code = String.valueOf(message.arg1);
                if (code != null
                        && (code.equalsIgnoreCase("-1") || code.equalsIgnoreCase("7071"))) {
                    this.owner.hideLoadingHint();
                    if (!ErrorDialogHelper.isDialogShowing(this.owner.activity)) {
                        new ErrorDialogHelper(this.owner.activity).showError(code, new ResendRequestListener2(this));
                        return;
                    }
                    return;
                } else if (code != null && code.equals("-2")) {
                    Toast.makeText(this.owner.activity, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT)
                            .show();
                    this.owner.hideLoadingHint();
                    return;
                } else {
                    super.handleMessage(message);
                    // Only what 79 is parsed; any other nonzero value goes to the base Handler and
                    // stops there.
                    if (message.what == 79) {
                        try {
                            ResponseDocument responseDocument = (ResponseDocument) message.obj;
                            if (responseDocument == null) {
                                this.owner.onLoadFailed();
                                return;
                            }
                            
                            // The parser releases the document, so message.obj must not be read
                            // after this call.
                            this.owner.searchResult = HotSearchParser.getInstance()
                                    .parseHotSearch(responseDocument);
                            if (this.owner.searchResult == null) {
                                this.owner.onLoadFailed();
                                return;
                            } 
                            this.owner.hotItems = this.owner.searchResult.getItems();
                            this.owner.hotAuthorNames = this.owner.searchResult.getTags();
                            this.owner.hotContentNames = this.owner.searchResult.getTitles();
                            this.owner.hideLoadingHint();
                            this.owner.populateTexts();
                            this.owner.refreshAnimation();
                            this.owner.onLoadSucceeded();
                        } catch (Exception e) {
                            // Any exception in parsing or rebuilding shows an error toast through
                            // a new helper kept in popupLayout, then hides the hint and reports
                            // failure.
                            this.owner.popupLayout = new ErrorDialogHelper(this.owner.activity);
                            this.owner.popupLayout.showErrorToast();
                            e.printStackTrace();
                            this.owner.hideLoadingHint();
                            this.owner.onLoadFailed();
                        }
                    }
                }
            }
        }
    }
}
