/*
 * Closes the download manager screen when its title button is clicked. The clicked view's id is
 * checked, and only that id finishes the owner's activity, cast to DMActivity. Every other id
 * falls through and does nothing.
 */
package com.obletec.bplusc.downloadmanager;

import android.view.View;

import com.melderio.client.dsxs.R;

/**
 * 监听返回按钮事件监听器
 */
final class DMBackButtonListener implements View.OnClickListener {
    /**
     * 外部类对象
     */
    final DMView owner;

    /**
     * 构造器
     * @param view 外部类对象
     */
    DMBackButtonListener(final DMView view) {
        this.owner = view;
    }

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();

        switch (id) {
        case R.id.download_manage_title_button:
            // 返回按钮
            ((DMActivity) this.owner.activity).finish();
            break;
        default:
            break;
        }
    }
}
