/*
 * Cancel listener that clears isLoading on the RankMore reached through the holder's owner field.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.view.CancelListener;

final class LoadingCancelCallback implements CancelListener {
    final RankMoreHolder owner;

    LoadingCancelCallback(RankMoreHolder holder){
    	owner = holder;
    }
	
	@Override
	public final void cancel() {
		owner.owner.isLoading = false;
	}
}
