/*
 * Turns the order list answer into screen state: messages other than 30, or any that arrive after
 * the owning view is destroyed, are dropped. Otherwise the loading view is hidden and the result
 * code picks one of three paths: an error dialog, the parsed orders, or a toast.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;

/**
 * Handles the order list answer (request 30) of the "my orders" page. arg1 carries the result
 * code.
 */
final class OrderMessageHandler extends Handler {
    final PhysicalBookOrderView owner;

    OrderMessageHandler(PhysicalBookOrderView view) {
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (owner.destroyed || msg.what != 30) {
            return;
        }
        String code = String.valueOf(msg.arg1);
        owner.hideLoading();
        // Codes -1 and 7071 hide the list and open at most one error dialog at a time, built from
        // this handler and request number 30.
        if ("-1".equals(code) || "7071".equals(code)) {
            owner.showOrders(false);
            if (!ErrorDialogHelper.isDialogShowing(owner.mParent)) {
                new ErrorDialogHelper(owner.mParent).showError(code, new ResendRequestCallback(this, msg.what));
            }
        } else if ("0".equals(code) && msg.obj != null) {
            owner.setOrders((ResponseDocument) msg.obj);
            owner.showOrders(true);
        } else {
            // Any other code, including 0 with a null obj, hides the list; the toast appears only
            // when ErrorMessages has non-empty text for the code.
            owner.showOrders(false);
            String message = ErrorMessages.getMessage(code);
            if (message != null && !"".equals(message)) {
                Toast.makeText(owner.mParent, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
