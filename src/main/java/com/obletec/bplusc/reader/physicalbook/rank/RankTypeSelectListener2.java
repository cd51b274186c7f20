/*
 * Handles the ranking type spinner. It takes rankType from timeNameList at the chosen position.
 * Only when that differs from the previous value does it reset to the first page, show the loading
 * hint and request 20 items for the current cp, standard and type. restoreStep 3 and savedRankType
 * are left for restoreSelections, which the failure paths call.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.presenter.CpSpecifiedRankPresenter;

/**
 * 排行类型选择监听
 * 
 * 
 */
final class RankTypeSelectListener2 implements AdapterView.OnItemSelectedListener {
	/**
	 * 排行view
	 */
	final RankMainView owner;

	RankTypeSelectListener2(RankMainView ac) {
		owner = ac;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The old type is saved before it is overwritten so the comparison below sees it;
		// reselecting the same type does nothing.
		owner.savedRankType = owner.rankType;
		if (null != owner.timeNameList && owner.timeNameList.size() > 0) {
			owner.setRankType(owner.timeNameList.get(position));
		}
		if (!owner.savedRankType.equalsIgnoreCase(owner.rankType)) {
			owner.appending = false;
			owner.restoreStep = 3;
			owner.startIndex = 1;
			owner.showLoadingHint(owner.loadingHint);
			owner.requesting = true;
			owner.loadedFromCache = false;
			CpSpecifiedRankPresenter catalogPresenter = new CpSpecifiedRankPresenter(owner.activity, owner.handler);
			Bundle catalogBundle = new Bundle();
			catalogBundle.putString("cpId", owner.cpId);
			catalogBundle.putString("rankStandardId", owner.rankStandardId);
			catalogBundle.putString("rankType", owner.rankType);
			catalogBundle.putString("start", Integer.toString(owner.startIndex));
			catalogBundle.putString("count", "20");
			catalogPresenter.sendRequest(catalogBundle);
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}

}
