/*
 * Builds the confirm-delete dialog for a plugin row: a title-less Dialog with the dialog style and
 * skin colours, confirm and cancel buttons wired to ConfirmDeleteListener and
 * CancelDeleteListener, and a message chosen by messageType. The type is carried in the fragment
 * arguments, so it survives the framework rebuilding the fragment through the empty constructor.
 */
package com.obletec.bplusc.plugin;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

public final class PluginDeleteDialog extends android.support.v4.app.DialogFragment {
    /**
     * Value 1 selects the setup-file deletion text and 2 selects the uninstall text; the
     * long-click listeners pass 1 for unfinished downloads and 2 for installed plugins.
     */
    int messageType;

    /** Used by the framework when it rebuilds the dialog; the type comes from the arguments. */
    public PluginDeleteDialog() {
    }

    /**
     * Stores the type in both the field and the arguments under "messageType"; onCreateDialog
     * reads only the arguments.
     */
    public PluginDeleteDialog(int messageType) {
        this.messageType = messageType;
        android.os.Bundle arguments = new android.os.Bundle();
        arguments.putInt("messageType", messageType);
        setArguments(arguments);
    }

    @Override // android.support.v4.app.DialogFragment
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        // The type is read back from the arguments so that a rebuilt instance gets the same type
        // as the one first shown.
        messageType = getArguments().getInt("messageType");
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        // Must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delete_plugin_dialog);
        ((TextView) dialog.findViewById(R.id.delete_plugin_title)).setTextColor(SkinManager.getColor(R.color.white));
        Button confirmButton = (Button) dialog.findViewById(R.id.confirm_delete);
        confirmButton.setTextColor(SkinManager.getColor(R.color.gray));
        // Both buttons receive this fragment; the gray text colour comes from the current skin
        // through SkinManager.
        confirmButton.setOnClickListener(new ConfirmDeleteListener(this));
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_delete);
        cancelButton.setTextColor(SkinManager.getColor(R.color.gray));
        cancelButton.setOnClickListener(new CancelDeleteListener(this));
        TextView tv = (TextView) dialog.findViewById(R.id.delete_confirm_textview);
        // Any type other than 1 or 2 leaves the message text from the layout unchanged.
        switch (messageType) {
            case 1:
                tv.setText(R.string.plug_in_manage_delete_setup_file);
                break;
            case 2:
                tv.setText(R.string.plug_in_manage_uninstall_content);
                break;
        }
        return dialog;
    }
}
