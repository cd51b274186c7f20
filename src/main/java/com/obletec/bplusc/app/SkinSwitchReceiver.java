/*
 * Receiver created by each CMActivity that, when the skin-switch action arrives (compared ignoring
 * case), calls updateUIResource on every non-null view in that activity's mSkinViewList.
 */
package com.obletec.bplusc.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;

import java.util.Iterator;

/**
 * @ClassName: SkinSwitchReceiver
 * @Package: com.obletec.bplusc.app
 */
final class SkinSwitchReceiver extends BroadcastReceiver {
	final CMActivity activity;

	SkinSwitchReceiver(CMActivity cmactivity) {
		super();
		activity = cmactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"
				.equalsIgnoreCase(intent.getAction())) {
			// The do-while with an explicit break is a plain iteration that ends when hasNext is
			// false.
			Iterator iterator = activity.mSkinViewList.iterator();
			do {
				if (!iterator.hasNext()) {
					break;
				}
				UiResourceUpdatable skinView = (UiResourceUpdatable) iterator
						.next();
				if (skinView != null) {
					skinView.updateUIResource();
				}
			} while (true);
		}
	}
}
