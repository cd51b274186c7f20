/*
 * Switches the download manager between its started and completed tabs. A click on the unselected
 * tab gives it the link color and the selected bar, and clears the other tab's color, bar and
 * selected state. It then sets viewMode and either shows the empty view or redraws the matching
 * list, followed by updateTabs and a listView invalidate. A click on the already selected tab, or
 * on any other id, changes nothing.
 */
package com.obletec.bplusc.downloadmanager;

import android.view.View;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * Tab页面标签的点击事件监听器
 */
final class DMTabClickListener implements View.OnClickListener {
    /**
     * 外部类对象
     */
    final DMView owner;

    /**
     * 构造器
     * @param view 外部类对象
     */
    DMTabClickListener(final DMView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();

        switch (id) {
        case R.id.download_manage_tab_completed:
            // 点击下载完成标签
            if (!this.owner.completedTab.isSelected()) {
                this.owner.completedTab.setTextColor(SkinManager
                                .getColor(R.color.Unite_Link_Text));
                this.owner.completedTab.setSelected(true);
                this.owner.completedTab
                                .setBackgroundDrawable(
                                    SkinManager
                                    .getDrawable(R.drawable.physical_tab_select_bar));

                this.owner.startTab.setSelected(false);
                this.owner.startTab.setTextColor(
                        SkinManager.getColor(
                                R.color.setting_page_textview_color));
                this.owner.startTab.setBackgroundDrawable(null);

                // viewMode is also read by DMDownloadReceiver, so from here on broadcasts redraw
                // the completed list rather than the started one.
                this.owner.viewMode = DMViewMode.COMPLETED_VIEW;

                // An empty completed adapter shows the empty view instead of a list; updateTabs
                // and invalidate still run afterwards.
                if (this.owner.completedAdapter.getItems().size() == 0) {
                    this.owner.showEmptyView();
                } else {
                    DMView.refreshCompletedList(this.owner);
                }

                this.owner.updateTabs();

                // 刷新列表
                this.owner.listView.invalidate();
            }
            break;
        case R.id.download_manage_tab_start:
            // 点击下载列表标签
            if (!this.owner.startTab.isSelected()) {
                this.owner.startTab.setTextColor(SkinManager
                                .getColor(R.color.Unite_Link_Text));
                this.owner.startTab.setBackgroundDrawable(
                                    SkinManager
                                    .getDrawable(R.drawable.physical_tab_select_bar));
                this.owner.startTab.setSelected(true);

                this.owner.completedTab.setSelected(false);
                this.owner.completedTab.setTextColor(
                        SkinManager.getColor(
                                R.color.setting_page_textview_color));
                this.owner.completedTab.setBackgroundDrawable(null);

                // This mirrors the completed branch: START_VIEW makes incoming broadcasts redraw
                // the started list, and an empty start adapter shows the empty view.
                this.owner.viewMode = DMViewMode.START_VIEW;

                if (this.owner.startAdapter.getItems().size() == 0) {
                    this.owner.showEmptyView();
                } else {
                    DMView.refreshStartList(this.owner);
                }

                this.owner.updateTabs();

                // 刷新列表
                this.owner.listView.invalidate();
            }
            break;
        default:
            break;
        }
    }
}
