package com.obletec.bplusc.reader.physicalbook;

import android.content.DialogInterface;
import android.view.KeyEvent;

//弹出对话框之后返回键监听器
final class DialogBackKeyListener implements DialogInterface.OnKeyListener{
	 final ShoppingCartDetail detail;
     /**
      * @Description: 构造函数
      *
      *
      * @see DialogBackKeyListener
      */
	 DialogBackKeyListener(ShoppingCartDetail shoppingCartDetail) {
    	 this.detail=shoppingCartDetail;
     }

     /**
      * @Description: 返回键点击事件,用来关闭对话框
      *
      * @param dialog
      *            对话框
      * @param keyCode
      *            键值
      * @param event
      *            事件
      *
      * @see DialogBackKeyListener#onKey(DialogInterface, int,
      *      KeyEvent)
      */
     @Override
     public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
         // Checks the event's own key code, not the keyCode argument; this runs for both the press
         // and the release of Back.
         if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
             detail.dismissDialog();
             detail.dismissCancelDialog();
         }
         // Returning false leaves the key unconsumed, so the dialog's own Back handling still
         // runs.
         return false;
     }
}
