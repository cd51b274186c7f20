/*
 * Forwards a click to WlanModifyPassword.submitPasswordChange, the same entry point that
 * ModifyPasswordLoginCallback uses to resubmit.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;

final class ModifyPasswordClickListener implements View.OnClickListener
{
    final WlanModifyPassword activity;

    ModifyPasswordClickListener(final WlanModifyPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        WlanModifyPassword.submitPasswordChange(activity);
    }
}
