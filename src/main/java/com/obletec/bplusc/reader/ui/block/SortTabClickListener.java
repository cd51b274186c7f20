package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.melderio.client.dsxs.R;

/**
 * Sort-tab handler. Each tab sets a sort rule id and a tab index, reloads from the first page, and
 * then highlights that tab.
 */
final class SortTabClickListener implements View.OnClickListener {
    final PhySearchResult owner;

    private SortTabClickListener(PhySearchResult owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is never read.
     */
    SortTabClickListener(PhySearchResult owner, byte ignored) {
        this(owner);
    }

    @Override
    public final void onClick(final View v) {
    	// These are set on every click, including view ids that match no case below.
    	owner.needResetAdapter = true;
    	owner.currentPage = 1;
      switch (v.getId()) {
      case R.id.tv_tab_sell_volume:
          owner.mSortRuleID = "3";
          owner.popularityOrder = 0;
          owner.loadType = 1;
          owner.requestData();
          owner.setTabTextStyle(0);
          break;
      case R.id.tv_tab_popularity:
          owner.mSortRuleID = "6";
          owner.popularityOrder = 1;
          owner.loadType = 1;
          owner.requestData();
          owner.setTabTextStyle(1);
          break;
      case R.id.tv_tab_publish_time:
          owner.mSortRuleID = "1";
          owner.popularityOrder = 2;
          owner.loadType = 1;
          owner.requestData();
          owner.setTabTextStyle(2);
          break;
      default:
          break;
      }
    }
}
