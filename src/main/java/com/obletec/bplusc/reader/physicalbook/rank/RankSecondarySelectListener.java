/*
 * Handles a pick in the rank condition spinner. It records the old condition and applies the
 * picked name. Only when the value changes, ignoring case, does it restart paging and request page
 * 1, arming the dialog to revert on cancel.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.view.View;
import android.widget.AdapterView;

final class RankSecondarySelectListener implements AdapterView.OnItemSelectedListener {
    final RankMore owner;

    RankSecondarySelectListener(RankMore owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Saved before the change so RankSecondaryRevertCallback can restore it.
        owner.previousRankCondition = owner.rankCondition;

        // With no names or a null entry the condition stays as it was, so the check below sees no
        // change and nothing loads.
        if (owner.rankConditionNames != null && owner.rankConditionNames.size() > 0 && owner.rankConditionNames.get(position) != null) {
            owner.setRankCondition((String) owner.rankConditionNames.get(position));
        }

        if (!(owner.previousRankCondition.equalsIgnoreCase(owner.rankCondition))) {
            boolean loading = owner.loadingDialog.isShowing();

            // The cancel listener is replaced even when the dialog is already showing.
            owner.loadingDialog.setOnCancelListener(new RankSecondaryRevertCallback(this));

            if (owner.suppressLoadingDialog == false && !loading) {
                owner.loadingDialog.show();
            }

            owner.pageIndex = 1;
            owner.allLoaded = false;
            // Value 3 marks the condition spinner as the source, against 1 for type and 2 for
            // subtype.
            owner.changedFilter = 3;
            owner.isLoading = true;
            owner.isLoadingMore = false;
            owner.requestRankList(owner.rankType, owner.rankSubtype, owner.rankCondition, owner.rankCategoryList, owner.rankTypeList, owner.rankListId, owner.pageIndex);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
