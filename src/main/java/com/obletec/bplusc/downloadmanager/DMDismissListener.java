/*
 * Dismisses the CustomAlertDialog given at construction when the bound view is clicked. onClick
 * does nothing else and does not use the stored owner view.
 */
package com.obletec.bplusc.downloadmanager;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * 取消的点击事件监听器
 */
final class DMDismissListener implements View.OnClickListener {
    /**
     * 外部类对象
     */
    final DMView owner;

    /**
     * 弹出的对话框
     */
    private final CustomAlertDialog dialog;

    /**
     * 构造器
     * @param view 外部类对象
     * @param dialog 弹出的对话框
     */
    DMDismissListener(final DMView view,
            final CustomAlertDialog dialog) {
        this.owner = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
