/*
 * Button handler that dismisses the CustomAlertDialog passed in at construction and does nothing
 * else. The cart screen it also receives is left untouched.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

//弹出框“取消”监听器
final class DialogDismissClickListener2 implements View.OnClickListener{
	final ShoppingCartDetail detail;
    private final CustomAlertDialog dialog;
    /**
     * @Description: 构造函数
     *
     */
    DialogDismissClickListener2(ShoppingCartDetail shoppingCartDetail, final CustomAlertDialog dialog) {
        this.detail=shoppingCartDetail;
        this.dialog=dialog;
    }

    /**
     * @Description: 按钮点击事件，用来关闭对话框
     *
     * @param v
     *            对话框中的取消按钮
     *
     * @see DialogDismissClickListener2#onClick(View)
     */
    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
