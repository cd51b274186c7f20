/*
 * Confirm handler for the cart's alert dialog: it dismisses the dialog, then asks the cart screen
 * to run operation 55 with no item and no count.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

//弹出框“确定”监听器
 final class DialogConfirmClickListener implements View.OnClickListener{
	 final ShoppingCartDetail detail;
     private final CustomAlertDialog dialog;
     /**
      * @Description: 构造函数
      *
      * @param dialog
      *            对话框
      *
      * @see DialogConfirmClickListener
      */
     DialogConfirmClickListener(ShoppingCartDetail shoppingCartDetail, final CustomAlertDialog dialog) {
    	 this.detail=shoppingCartDetail;
         this.dialog = dialog;
     }

     /**
      * @Description: 确定按钮点击事件，关闭对话框并执行对应操作
      *
      * @param v
      *            对话框中的确定按钮
      *
      * @see DialogConfirmClickListener#onClick(View)
      */
     @Override
     public final void onClick(final View v) {
         dialog.dismiss();
         // 55 is the request code whose reply CartMessageHandler treats as clearing the whole cart
         // and closing the screen.
         detail.handleOperation(55, null, null);
     }
 }
