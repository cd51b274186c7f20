/*
 * Handles the CP spinner, where position indexes both cpNumListIntList and rankGroups, so those
 * lists are read in the same order. When the chosen CP differs from the current one, the standard
 * and type are reset to that group's first entries, paging restarts at 1 and a 20-item request is
 * sent. restoreStep 1 and the saved* fields are left for restoreSelections on failure. Unlike the
 * two other spinner listeners, this one shows no loading hint.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.presenter.CpSpecifiedRankPresenter;

/**
 * 供应商选择监听
 * 
 * 
 */
final class StandardSelectListener implements AdapterView.OnItemSelectedListener {
	/**
	 * 排行榜 view
	 */
	final RankMainView owner;
	StandardSelectListener(RankMainView ac) {
		owner = ac;
	}
	
	public final void onItemSelected(AdapterView<?> parent,
			View view, int position,
			long id) {
		owner.savedCpId = owner.cpId;
		// updateCpId runs only when the list has entries; with an empty list, cpId stays the same
		// and no request is sent.
		if (null != owner.cpNumListIntList
				&& owner.cpNumListIntList.size() > 0) {
			RankMainView.updateCpId(owner, owner.cpNumListIntList
					.get(position));
		}
		if (!owner.savedCpId.equalsIgnoreCase(owner.cpId)) {
			owner.appending = false;
			owner.restoreStep = 1;
			owner.savedRankStandardId = owner.rankStandardId;
			// The first standard is taken only when the group, its standard list and the first id
			// are all present; otherwise the previous standard is kept.
			if (null != owner.rankGroups
					&& owner.rankGroups.size() > 0
					&& null != owner.rankGroups
							.get(position).getRankStandards() &&
							owner.rankGroups
									.get(position).getRankStandards().size() > 0 &&
							null != (owner.rankGroups
									.get(position).getRankStandards().get(0))
									.getId()) {
				owner.setRankStandardId((owner.rankGroups
						.get(position).getRankStandards().get(0))
						.getId());
			}

			owner.savedRankType = owner.rankType;
			if (null != owner.rankGroups
					&& owner.rankGroups.size() > 0
					&& owner.rankGroups
							.get(position).getRankTypes().size() > 0 &&
							null != (owner.rankGroups
									.get(position).getRankTypes().get(0))
									.getId()) {

				owner.setRankType((owner.rankGroups
						.get(position).getRankTypes().get(0))
						.getId());
			}
			// Starting at 1 replaces the list rather than appending, since appending was set to
			// false above.
			owner.startIndex = 1;
			owner.requesting = true;
			owner.loadedFromCache = false;
			CpSpecifiedRankPresenter catalogPresenter = new CpSpecifiedRankPresenter(
					owner.activity, owner.handler);
			Bundle catalogBundle = new Bundle();
			catalogBundle.putString("cpId", owner.cpId);
			catalogBundle.putString("rankStandardId", owner.rankStandardId);
			catalogBundle.putString("rankType", owner.rankType);
			catalogBundle.putString("start", Integer
					.toString(owner.startIndex));
			catalogBundle.putString("count", "20");
			catalogPresenter.sendRequest(catalogBundle);
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}

}
