/*
 * Receiver that maps an ORDER_NUM chapter number (default 1) to a 20-chapter page, e.g. 41 gives
 * 40/20+1 = 3. It refreshes the owner only when that page differs from the current one.
 */
package com.obletec.bplusc.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChapterOrderReceiver extends BroadcastReceiver {
    final BookChapterList owner;

    ChapterOrderReceiver(BookChapterList owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int orderNum = intent.getIntExtra("ORDER_NUM", 1);
        int page = (orderNum - 1) / 20 + 1;
        if (page != this.owner.pageIndex) {
            this.owner.pageIndex = page;
            this.owner.refreshPage();
        }
    }
}
