/*
 * Broadcast receiver that reacts to the COMICREADER action by showing an error dialog. A
 * ComicResendCallback built on this receiver then either reloads or exits the reader.
 */
package com.obletec.bplusc.reader.comic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.layout.ErrorDialogHelper;

final class ComicOrderReceiver extends BroadcastReceiver
{

    ComicOrderReceiver(ComicReader comicReader)
    {
        super();
        reader = comicReader;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // Other actions are ignored. While an error dialog is already showing, repeated broadcasts
        // open no second one.
        if(intent.getAction().equals("com.melderio.client.dsxs.COMICREADER") && !ErrorDialogHelper.isDialogShowing(reader))
        {
            (new ErrorDialogHelper(reader.activityContext)).showError("-1", new ComicResendCallback(this));
        }
    }

    final ComicReader reader;
}
