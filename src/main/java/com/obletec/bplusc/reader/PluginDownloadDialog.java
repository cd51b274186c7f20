/*
 * Asks the user to confirm a plugin download. The download id is stored in the fragment arguments
 * so onCreateDialog can read it again when the framework recreates the fragment through the empty
 * constructor. The id chooses the message: "0101", "0203" and "0204" each have their own string,
 * and any other id leaves the message unset. Confirm goes to PluginInstallClickListener and cancel
 * to PluginDialogDismissListener. handler is a PluginDownloadHandler bound to this dialog.
 */
package com.obletec.bplusc.reader;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

public final class PluginDownloadDialog extends android.support.v4.app.DialogFragment
{
    Activity                  activity;
    String                    downloadId;
    /** 插件信息对象 */
    PluginInfoData            pluginInfo;
    String                    fileSuffix;
    Handler                   handler = new PluginDownloadHandler(this);

    /** Used by the framework when it rebuilds the dialog; the id comes from the arguments. */
    public PluginDownloadDialog()
    {
    }

    public PluginDownloadDialog(String downloadId)
    {
        this.downloadId = downloadId;
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putString("downloadId", downloadId);
        setArguments(arguments);
    }

    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState)
    {
        activity = getActivity();
        // downloadId must be non-null because equals is called on it below.
        downloadId = getArguments().getString("downloadId");
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity, 2);
        if (downloadId.equals("0101"))
            customAlertDialog.setMessage(R.string.plug_in_skin_download_confirm);
        else if (downloadId.equals("0203"))
            customAlertDialog.setMessage(R.string.plug_in_pdf_download_confirm);
        else if (downloadId.equals("0204"))
            customAlertDialog.setMessage(R.string.plug_in_office_download_confirm);
        customAlertDialog.setPositiveButton(R.string.confirm_button, new PluginInstallClickListener(this,
                customAlertDialog));
        customAlertDialog.setNegativeButton(R.string.plug_in_manage_status_cancel, new PluginDialogDismissListener(
                this, customAlertDialog));
        customAlertDialog.show();
        // The skin count is set to 1 each time the dialog is built, before the user picks a
        // button.
        ReaderPreferences.setSkinCount(1);
        return customAlertDialog;
    }
}
