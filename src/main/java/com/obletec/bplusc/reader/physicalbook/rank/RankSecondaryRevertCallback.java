/*
 * RankSecondarySelectListener installs this on the loading dialog. On cancel it clears isLoading
 * and restores previousRankCondition. It then redraws the condition spinner so it shows the
 * restored value.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.view.CancelListener;

/**
 *  条件选择的加载被取消时，恢复之前的条件
 */
final class RankSecondaryRevertCallback implements CancelListener {
    /**
     * 排行榜二级分类被选择监听器
     */
    final RankSecondarySelectListener owner;

    /**
     * @param owner 排行榜二级分类被选择监听器
     */
    RankSecondaryRevertCallback(RankSecondarySelectListener owner) {
        this.owner = owner;
    }

    @Override
    public final void cancel() {
        owner.owner.isLoading = false;
        owner.owner.setRankCondition(owner.owner.previousRankCondition);
        
        owner.owner.refreshRankConditionSpinner();
    }
}
