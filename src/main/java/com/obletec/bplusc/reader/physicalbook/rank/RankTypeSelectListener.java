/*
 * Handles a pick in the first-level type spinner. The picked name becomes rankType. If it differs
 * from the old one, ignoring case, the condition is reset to a first condition and paging restarts
 * at page 1. requestRankList then runs, with RankTypeRevertCallback armed on the loading dialog to
 * restore both type and condition if the user cancels.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import android.view.View;
import android.widget.AdapterView;

/**
 *  选择一级分类监听器
 */
final class RankTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final RankMore owner;

    RankTypeSelectListener(RankMore owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.previousRankType = owner.rankType;
        // rankTypeNames must hold an entry at position. The name is compared below, not the
        // position, so picking an equal name in another case loads nothing.
        owner.setRankType((String) owner.rankTypeNames.get(position));

        if (!(owner.previousRankType.equalsIgnoreCase(owner.rankType))) {
            // Saved so RankTypeRevertCallback can put the condition back on cancel.
            owner.previousRankCondition = owner.rankCondition;

            // For types flagged "1" and for "Classification", the first entry of rankConditionList
            // is used. Other types use the first condition of the category whose id matches.
            if (RankMore.getTypeFlag(owner.rankType, owner.rankTypeList, owner.rankCategoryList).equalsIgnoreCase("1") || owner.rankType.equalsIgnoreCase("Classification")) {
                // A null or empty list, or a null first code, keeps the previous condition.
                if (owner.rankConditionList != null && owner.rankConditionList.size() > 0 && ((RankInfo) owner.rankConditionList.get(0)).getCode() != null) {
                    owner.setRankCondition(((RankInfo) owner.rankConditionList.get(0)).getCode());
                }
            } else {
                // 取当前分类下的第一个条件
                for (int i = 0; i < owner.rankCategoryList.size(); i++) {
                    // The loop never breaks, so if several categories share the id, the last
                    // match sets the condition.
                    if (owner.rankCategoryList != null
                            && owner.rankCategoryList.size() > 0
                            && ((RankCategory) owner.rankCategoryList.get(i)).getId() != null
                            && owner.rankType.equalsIgnoreCase(((RankCategory) owner.rankCategoryList.get(i)).getId())
                            && ((RankCategory) owner.rankCategoryList.get(i)).getItems() != null
                            && ((RankCategory) owner.rankCategoryList.get(i)).getItems().size() > 0) {
                        // Example: with category ids "A" and "B" and rankType "b", the first item
                        // code of "B" becomes the condition, since equalsIgnoreCase matches. If
                        // nothing matches, the condition stays unchanged.
                        owner.setRankCondition(((RankInfo) ((RankCategory) owner.rankCategoryList.get(i)).getItems().get(0)).getCode());
                    }
                }
            }
            boolean loading = owner.loadingDialog.isShowing();

            // The cancel listener is replaced even when the dialog is already up.
            owner.loadingDialog.setOnCancelListener(new RankTypeRevertCallback(this));

            if (owner.suppressLoadingDialog == false && !loading) {
                owner.loadingDialog.show();
            }

            // Page 1 with allLoaded false restarts paging. changedFilter 1 marks the type spinner
            // as the source.
            owner.pageIndex = 1;
            owner.allLoaded = false;
            owner.changedFilter = 1;
            owner.isLoading = true;
            owner.isLoadingMore = false;
            owner.requestRankList(owner.rankType, owner.rankSubtype, owner.rankCondition, owner.rankCategoryList, owner.rankTypeList, owner.rankListId, owner.pageIndex);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
