/*
 * On any broadcast it receives, rebuilds the RankMore adapter, attaches it to the list view again
 * and notifies it, so the ranking list redraws from the current data.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {

	final RankMore rankMore;

	RefreshReceiver(final RankMore rankMore) {
		this.rankMore = rankMore;
	}

	@Override
    public final void onReceive(final Context context, final Intent intent) {
		RankMore
            .buildAdapter(rankMore);
        rankMore.listView.setAdapter(rankMore.adapter);
        rankMore.adapter.notifyDataSetChanged();
	}
}
