/*
 * Click handler that starts the collect login flow through LoginHelper when the device is online.
 * Otherwise it shows the network error hint as a long toast.
 */
package com.obletec.bplusc.reader.comic;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class ComicLoginClickListener
    implements android.view.View.OnClickListener
{

    ComicLoginClickListener(ComicReader comicReader)
    {
        super();
        reader = comicReader;
    }

    @Override
    public final void onClick(View view)
    {
        // Connectivity is looked up through the activity context on each click, so the check
        // reflects the state at the moment of the tap.
        if(NetworkMonitor.getInstance(reader.activityContext).isConnected())
        {
            LoginHelper.login(reader, reader.collectAgent);
            return;
        } else
        {
            Toast.makeText(reader.activityContext, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
            return;
        }
    }

    final ComicReader reader;
}
