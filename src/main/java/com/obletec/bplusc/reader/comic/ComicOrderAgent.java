/*
 * Login task that completes the reader's order, broadcasts the order number when order info
 * exists, and then exits the reader.
 */
package com.obletec.bplusc.reader.comic;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;

final class ComicOrderAgent extends LoginTask
{

    ComicOrderAgent(ComicReader comicReader)
    {
        super();
        reader = comicReader;
    }

    @Override
    public final void execute()
    {
        ComicReader.completeOrder(reader);
        // With no order info the broadcast is skipped, but exitReader still runs.
        if(reader.orderInfo != null)
        {
            Intent intent = new Intent("BROADCAST_ORDER_NUM");
            intent.putExtra("ORDER_NUM", reader.orderInfo.orderNum);
            reader.sendBroadcast(intent);
        }
        reader.exitReader();
    }

    final ComicReader reader;
}
