/*
 * Reacts to a choice in the rank-standard spinner of RankMainView. It records the previous
 * standard id and takes the new one from typeNameList at the chosen position. Only when the id
 * really changed does it reset paging and ask CpSpecifiedRankPresenter, through owner.handler, for
 * the first page of 20. The saved* fields and restoreStep written here are left for
 * restoreSelections, which the failure paths call.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.presenter.CpSpecifiedRankPresenter;

/**
 * 榜单选择监听
 * 
 * 
 */
final class CpSelectListener implements AdapterView.OnItemSelectedListener {
	/**
	 * 排行view
	 */
	final RankMainView owner;

	CpSelectListener(RankMainView ac) {
		owner = ac;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The old value is saved before it is overwritten, so the comparison below can see it.
		owner.savedRankStandardId = owner.rankStandardId;
		if (null != owner.typeNameList && owner.typeNameList.size() > 0
				&& null != owner.typeNameList.get(position)) {
			owner.setRankStandardId(owner.typeNameList.get(position));
		}
		// The comparison ignores case, and reselecting the current standard sends no request.
		if (!owner.savedRankStandardId.equalsIgnoreCase(owner.rankStandardId)) {
			owner.appending = false;
			owner.restoreStep = 2;
			owner.savedRankType = owner.rankType;
			if (null != owner.timeNameList && owner.timeNameList.size() > 0) {
				owner.setRankType(owner.timeNameList.get(position));
			}
			owner.startIndex = 1;
			// If a group's CP name matches cpId, rankType becomes that group's first type id,
			// overriding the value taken from timeNameList; when several groups match, the last
			// one wins.
			if (null != owner.rankGroups && owner.rankGroups.size() > 0) {
				for (int i = 0; i < owner.rankGroups.size(); i++) {
					if (null != owner.rankGroups.get(i).getCp()
							.getName()
							&& owner.rankGroups.get(i)
									.getCp().getName()
									.equalsIgnoreCase(owner.cpId)) {
						owner.setRankType((owner.rankGroups.get(i).getRankTypes()
								.get(0)).getId());
					}
				}
			}
			owner.showLoadingHint(owner.loadingHint);
			owner.requesting = true;
			owner.loadedFromCache = false;
			CpSpecifiedRankPresenter catalogPresenter = new CpSpecifiedRankPresenter(
					owner.activity, owner.handler);
			Bundle catalogBundle = new Bundle();
			catalogBundle.putString("cpId", owner.cpId);
			catalogBundle.putString("rankStandardId", owner.rankStandardId);
			catalogBundle.putString("rankType", owner.rankType);
			// start is 1-based, and the count of 20 is the same page size LoadMoreClickListener
			// uses to compute later starts.
			catalogBundle.putString("start", Integer.toString(owner.startIndex));
			catalogBundle.putString("count", "20");
			catalogPresenter.sendRequest(catalogBundle);
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}

}
