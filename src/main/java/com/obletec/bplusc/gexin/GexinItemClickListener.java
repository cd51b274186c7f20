/*
 * Handles a tap on a push message row. It opens the message's url in SMS_wakeup when it has one,
 * marks the message read in storage the first time, and reports the click to GexinManager on every
 * tap.
 */
package com.obletec.bplusc.gexin;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.ui.mainscreen.SMS_wakeup;

/**
 * Opens a push message's address, marks the message read and reports the click.
 */
final class GexinItemClickListener implements View.OnClickListener {

    private final Context context;

    private final GexinItem item;

    GexinItemClickListener(Context context, GexinItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (item.uesUrl != null) {
            Intent intent = new Intent(context, SMS_wakeup.class);
            intent.putExtra("jump_detailed_information", true);
            intent.putExtra("URL", item.uesUrl);
            context.startActivity(intent);
        }
        // The read flag is written only on the first open and only for items with an id, because
        // MessageDao.update finds the row by messageId.
        if (!"1".equals(item.readFlag) && item.messageId != null) {
            item.readFlag = "1";
            MessageDao.getInstance(context).update(item);
        }
        GexinManager.getInstance(context).reportRecommend(item, null);
    }
}
