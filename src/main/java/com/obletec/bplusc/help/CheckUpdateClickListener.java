/*
 * Starts an update check from the About screen's button. When offline it only shows a toast;
 * otherwise it shows HelpAbout's progress dialog and sends the request, and the result comes back
 * to HelpAbout's UpdateCheckHandler.
 */
package com.obletec.bplusc.help;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.CheckUpdatePresenter;
import com.melderio.client.dsxs.R;

final class CheckUpdateClickListener implements android.view.View.OnClickListener
{
    final HelpAbout activity;

    CheckUpdateClickListener(com.obletec.bplusc.help.HelpAbout helpAbout)
    {
        activity = helpAbout;
    }

    public final void onClick(View v)
    {
    	if(!NetworkMonitor.getInstance(activity).isConnected())
    	{
    		Toast.makeText(activity, activity.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
    	} else {
			HelpAbout.showProgressDialog(activity);
			// A fresh presenter is built on each click and kept on the activity, so
			// UpdateResendCallback can resend through the same one.
			activity.updatePresenter = new CheckUpdatePresenter(activity, activity.updateHandler);
			activity.updatePresenter.sendRequest((Bundle) null);
    	}
    }
}
