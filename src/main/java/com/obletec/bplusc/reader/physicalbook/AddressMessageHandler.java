/*
 * Turns replies for the address screen, posted as Messages, into changes on the AddressManagement
 * activity it holds. Each message carries the request kind in what and a numeric status in arg1,
 * which is read as text, so arg1 of -1 becomes "-1". Login and network codes are handled first,
 * for every request kind. Only after that does the switch on what pick the outcome for the
 * address-list load (49), delete (50) or set-default (51). Messages with what 0, or any that
 * arrive once the activity is marked canceled, change nothing.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

final class AddressMessageHandler extends Handler{
	final AddressManagement management;
	AddressMessageHandler(AddressManagement addressManagement ){
		this.management=addressManagement;
	}
	@Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        String errorCode = String.valueOf(msg.arg1);
        // Once management.canceled is set, late replies return here, so no dialog or toast reaches
        // the screen.
        if ( management.canceled || what == 0 || errorCode == null ) {
            return;
        }
        // -1 and 7071 both lead to the shared error dialog. Its BookOrderResendCallback gets this
        // handler and what, the request kind to send again. The isDialogShowing check stops a
        // second reply from stacking another dialog on top.
        if (errorCode.equalsIgnoreCase("-1")
                || errorCode.equalsIgnoreCase("7071")) {
            management.hideProgressDialog();
            if (!ErrorDialogHelper.isDialogShowing(management)) {
                //注册重发请求回调接口
                new ErrorDialogHelper( management ).showError(errorCode,
                        new BookOrderResendCallback(this,what));
            }
            return;

        } else if (errorCode.equals("-2")) {
            management.hideProgressDialog();
            Toast.makeText(management,
                    ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT)
                    .show();
            // -2 always shows its message, but it closes the screen only when finishOnError is
            // set.
            if (management.finishOnError) {
                management.finish();
            }
            return;
        } else {
            switch (what) {
                case 49: {
                    if (errorCode.equals("0")) {
                        // Status 0 with no document in obj is reported as a network failure rather
                        // than parsed.
                        final ResponseDocument document = (ResponseDocument) msg.obj;
                        if (document == null) {
                            management.hideProgressDialog();
                            Toast.makeText(management,
                                    management.getString(R.string.network_error_hint), Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                        // Rows are built from the data parsed just before. The progress dialog is
                        // hidden before the table is shown.
                        management.parseData( document );
                        management.createAddressTableRows();
                        management.hideProgressDialog();
                        management.showAddressTable();
                    } else {
                        management.hideProgressDialog();
                        // A failure code with no message text, or an empty one, hides the progress
                        // dialog without showing a toast.
                        if (ErrorMessages.getMessage(errorCode) != null
                                && !"".equals(ErrorMessages.getMessage(errorCode))) {
                            Toast.makeText(management,
                                    ErrorMessages.getMessage(errorCode), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    break;
                }
                case 50: {
                    if ("0".equals(errorCode)) {
                        Toast.makeText(management,
                                R.string.address_delete_success,
                                Toast.LENGTH_LONG).show();
                        // On success the progress dialog is left as it is while the list is
                        // refreshed. Only the two failure branches below hide it.
                        management.refreshAddressList();
                    } else if ("20009".equals(errorCode)) {
                        Toast.makeText(management,
                                ErrorMessages.getMessage(errorCode),
                                Toast.LENGTH_LONG).show();
                        management.hideProgressDialog();
                    } else {
                        Toast.makeText(management,
                                management.getString(R.string.address_delete_faild),
                                Toast.LENGTH_LONG).show();
                        management.hideProgressDialog();
                    }
                    break;
                }
                // This case has the same layout as delete: 0 refreshes the list, 20009 shows the
                // message mapped to it, and any other code shows the address_delete_faild text.
                case 51: {
                    if ("0".equals(errorCode)) {
                        Toast.makeText(management,
                                R.string.address_default_success,
                                Toast.LENGTH_LONG).show();
                        management.refreshAddressList();
                    } else if ("20009".equals(errorCode)) {
                        Toast.makeText(management,
                                ErrorMessages.getMessage(errorCode),
                                Toast.LENGTH_LONG).show();
                        management.hideProgressDialog();
                    } else {
                        Toast.makeText(management,
                                management.getString(R.string.address_delete_faild),
                                Toast.LENGTH_LONG).show();
                        management.hideProgressDialog();
                    }
                    break;
                }
            }
        }
        return;
    }
}
