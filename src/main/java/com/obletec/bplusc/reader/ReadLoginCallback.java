/*
 * Runs after login for the read button. With a connection, it first has the FascicleList load
 * fascicles for this fascicle and product. It then either opens BookReader at once when
 * openReaderDirectly is set, or shows the dialog and sends an order request. Without a connection,
 * it shows an error dialog, unless one is already up, whose retry callback finishes the activity
 * on failure.
 */
package com.obletec.bplusc.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.book.BookReader;

import java.util.HashMap;

final class ReadLoginCallback extends LoginTask {
    final FascicleOrderController cntrl;

    ReadLoginCallback(final FascicleOrderController cntrl) {
        this.cntrl = cntrl;
    }

    @Override
    public final void execute() {
        if (NetworkMonitor.getInstance(this.cntrl.context).isConnected()) {
            ((FascicleList) this.cntrl.context).loadFascicles(this.cntrl.fascicleId, this.cntrl.productId);
            if (this.cntrl.openReaderDirectly) {
                Intent readBookIntent = new Intent(this.cntrl.context, BookReader.class);
                readBookIntent.putExtra("CONTENT_ID_TAG", this.cntrl.contentId);
                readBookIntent.putExtra("BOOKNAME_TAG", this.cntrl.bookName);
                readBookIntent.putExtra("BIG_LOGO_TAG", this.cntrl.bigLogo);
                readBookIntent.putExtra("ProductId", this.cntrl.productId);
                readBookIntent.putExtra("FASCICLE_ID_TAG", this.cntrl.fascicleId);
                readBookIntent.putExtra("CATALOG_ID_FLAG", this.cntrl.catalogId);
                this.cntrl.context.startActivity(readBookIntent);
                Activity parent = (Activity) this.cntrl.context;
                // The result code is set before finish, so an activity that started this screen
                // for a result receives 13.
                parent.setResult(13);
                parent.finish();
                return;
            }
            this.cntrl.dialog.show();
            Bundle param = new Bundle();
            param.putString("productId", this.cntrl.productId);
            param.putString("contentId", this.cntrl.contentId);
            // Unlike purchase, this request also carries catalogId, a null chapterId and a count
            // of 0.
            param.putString("chapterId", null);
            param.putString("fascicleId", this.cntrl.fascicleId);
            param.putString("catalogId", this.cntrl.catalogId);
            param.putInt("count", 0);
            param.putInt("counter", this.cntrl.counter);
            param.putString("simsi", this.cntrl.simsi);
            param.putString("stoken", this.cntrl.stoken);
            param.putString("verifyCode", null);
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("x-obletec-msisdn", LoginModel.getInstance(this.cntrl.context).getEncodedMsisdn());
            param.putSerializable("hesders", headers);
            this.cntrl.orderPresenter.sendRequest(param);
            return;
        }
        // Skipped when an error dialog is already showing, so a second one is not opened on top.
        if (!ErrorDialogHelper.isDialogShowing(this.cntrl.context)) {
            new ErrorDialogHelper(this.cntrl.context).showError("-1", new LoginCancelCallback(this.cntrl));
        }
    }
}
