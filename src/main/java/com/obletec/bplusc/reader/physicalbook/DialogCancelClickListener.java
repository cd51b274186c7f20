/*
 * Click handler for a CustomAlertDialog button that only dismisses that dialog; the cart screen it
 * also receives is not touched.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

//弹出框“取消”监听器
final class DialogCancelClickListener implements View.OnClickListener{
	final ShoppingCartDetail detail;
    /**
     * The dialog this listener closes, fixed at construction.
     */
    private final CustomAlertDialog dialog;
    /**
     * @Description: 构造函数
     *
     * @param dialog
     *            对话框
     *
     * @see DialogCancelClickListener
     */
    DialogCancelClickListener(ShoppingCartDetail shoppingCartDetail, final CustomAlertDialog dialog) {
    	this.detail=shoppingCartDetail;
        this.dialog = dialog;
    }

    /**
     * @Description: 取消按钮点击事件，用来关闭对话框
     *
     * @param v
     *            对话框中的取消按钮
     *
     * @see DialogCancelClickListener#onClick(View)
     */
    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
