/*
 * Opens an about dialog after three clicks on the version text within 1.5 seconds of the first
 * click.
 */
package com.obletec.bplusc.help;

import android.view.View;

final class VersionClickListener implements android.view.View.OnClickListener
{
    final HelpAbout activity;

    VersionClickListener(HelpAbout about)
    {
        activity = about;
    }

    public final void onClick(View v)
    {
        // Only the first click of a burst schedules the reset. For example, clicks at 0, 500 and
        // 1000 ms reach 3 and open the dialog, and the reset fires at 1500 ms; a fourth click in
        // that window makes 4 and opens nothing.
        if(activity.clickCount == 0)
        {
            activity.handler.postDelayed(activity.resetTask, 1500L);
        }
        activity.clickCount++;
        if(activity.clickCount == 3)
        {
            com.obletec.bplusc.help.AboutDialogFragment aboutDialog = com.obletec.bplusc.help.AboutDialogFragment.newInstance();
            android.support.v4.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
            aboutDialog.show(fragmentManager, "dialog");
        }
    }
}
