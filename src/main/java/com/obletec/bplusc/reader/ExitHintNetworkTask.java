/*
 * Runs as a LoginTask for the exit hint: when NetworkMonitor reports no connection it shows a long
 * network-error toast, and otherwise it asks ReaderExitHint to request the hint.
 */
package com.obletec.bplusc.reader;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

final class ExitHintNetworkTask extends LoginTask
{
    final ReaderExitHint owner;

    ExitHintNetworkTask(ReaderExitHint hint)
    {
        this.owner = hint;
    }

    @Override
    public final void execute()
    {
        // Checked on each run, so no request is sent while offline.
        if (!NetworkMonitor.getInstance(owner.context).isConnected())
        {
            Toast.makeText(owner.context, owner.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
        }
        else
        {
            ReaderExitHint.requestHint(owner);
        }
    }
}
