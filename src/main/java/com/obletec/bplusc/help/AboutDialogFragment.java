/*
 * Builds the about dialog: it reads the device id and shows it in the title after a "TAG NUM: "
 * prefix. It also wires the confirm button to AboutDialogClickListener.
 */
package com.obletec.bplusc.help;

import android.app.Dialog;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

public final class AboutDialogFragment extends android.support.v4.app.DialogFragment {
    public static AboutDialogFragment newInstance() {
        return new AboutDialogFragment();
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        String deviceID = HttpUtils.getDeviceId();
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), 1);
        // The listener is given both this fragment and the dialog, so its click can reach the host
        // activity and also dismiss the dialog and release its views.
        dialog.setDialogTitle("TAG NUM: " + deviceID.toString() + "    ").setPositiveButton(com.melderio.client.dsxs.R.string.button_confirm, new AboutDialogClickListener(this, dialog));
        return dialog;
    }
}
