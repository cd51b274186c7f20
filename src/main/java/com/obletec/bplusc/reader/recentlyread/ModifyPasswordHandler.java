/*
 * Handles the reply to a password change on the WlanModifyPassword screen, branching on the result
 * code in message.arg1. Codes -1 and 7071 open an error dialog whose ModifyPasswordLoginCallback
 * may resubmit the change. Other nonzero codes clear the fields and show a failure toast. Code 0
 * saves the pending password when remember-password is on, shows success and finishes the
 * activity.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.melderio.client.dsxs.R;

final class ModifyPasswordHandler extends Handler
{
    final WlanModifyPassword activity;

    ModifyPasswordHandler(final WlanModifyPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message)
    {
        super.handleMessage(message);
        // arg1 is an int, so code is never null; for example 7074 becomes "7074".
        String code = String.valueOf(message.arg1);
        // While activity.requesting is true, the reply only closes the progress dialog and no
        // outcome is shown.
        if (activity.requesting)
        {
            WlanModifyPassword.dismissProgressDialog(activity);
        }
        else
        {
            if (code == null)
            {
                WlanModifyPassword.dismissProgressDialog(activity);
            }
            else if ((code != null)
                    && (code.equalsIgnoreCase("-1")
                    || (code
                            .equalsIgnoreCase("7071"))))
            {
                WlanModifyPassword.dismissProgressDialog(activity);
                // The dialog is skipped if one is already showing, so repeated replies do not
                // stack dialogs.
                if (!ErrorDialogHelper.isDialogShowing(activity))
                {
                    new ErrorDialogHelper(activity).showError(code,
                            new ModifyPasswordLoginCallback(ModifyPasswordHandler.this));
                }
            }
            else if (!code.equals("0"))
            {
                WlanModifyPassword.dismissProgressDialog(activity);
                // Clearing goes through the activity's handler as a posted runnable, so it runs
                // after this message has been handled.
                activity.handler.post(new ClearPasswordFieldsRunnable(ModifyPasswordHandler.this));
                if (code.equalsIgnoreCase("7074"))
                {
                    Toast.makeText(activity,
                            R.string.wlan_error_message_7074_wrong_old_password, Toast.LENGTH_LONG)
                            .show();
                }
                else
                {
                    Toast.makeText(activity, R.string.personal_modify_password_failed,
                            Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                if (ReaderPreferences.isRememberPassword())
                {
                    // The stored value is activity.pendingPassword, written and committed only
                    // when remember-password is set.
                    ReaderPreferences.setEptPassword(activity.pendingPassword);
                    ReaderPreferences.commit();
                }
                Toast.makeText(activity, R.string.personal_modify_password_success,
                        Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }
    }
}
