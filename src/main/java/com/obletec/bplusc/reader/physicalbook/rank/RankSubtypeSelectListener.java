/*
 * Handles a pick in the subtype spinner. When the subtype really changes, ignoring case, it resets
 * the condition to the first entry of rankConditionList and restarts paging at page 1. It then
 * requests the list, with RankSubtypeRevertCallback armed to restore both values on cancel.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.view.View;
import android.widget.AdapterView;

final class RankSubtypeSelectListener implements AdapterView.OnItemSelectedListener {
    final RankMore owner;

    RankSubtypeSelectListener(RankMore owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.previousRankSubtype = owner.rankSubtype;

        if (owner.rankSubtypeNames != null && owner.rankSubtypeNames.size() > 0) {
            owner.setRankSubtype((String) owner.rankSubtypeNames.get(position));
        }

        if (!(owner.previousRankSubtype.equalsIgnoreCase(owner.rankSubtype))) {
            // Saved only on a real change, because only then is the condition overwritten.
            owner.previousRankCondition = owner.rankCondition;

            // Only a non-null code on the first RankInfo is applied. An empty or null list keeps
            // the old condition.
            if (owner.rankConditionList != null && owner.rankConditionList.size() > 0 && ((RankInfo) owner.rankConditionList.get(0)).getCode() != null) {
                owner.setRankCondition(((RankInfo) owner.rankConditionList.get(0)).getCode());
            }

            boolean loading = owner.loadingDialog.isShowing();

            owner.loadingDialog.setOnCancelListener(new RankSubtypeRevertCallback(this));

            // The dialog is shown only when not suppressed and not already visible. The cancel
            // listener above is replaced either way.
            if (owner.suppressLoadingDialog == false && !loading) {
                owner.loadingDialog.show();
            }

            owner.pageIndex = 1;
            owner.allLoaded = false;
            // Value 2 marks the subtype spinner as the source of this reload.
            owner.changedFilter = 2;
            owner.isLoading = true;
            owner.isLoadingMore = false;
            owner.requestRankList(owner.rankType, owner.rankSubtype, owner.rankCondition, owner.rankCategoryList, owner.rankTypeList, owner.rankListId, owner.pageIndex);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
