/*
 * Closes both of the cart screen's dialogs when the back key reaches a dialog this listener is
 * attached to.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.DialogInterface;
import android.view.KeyEvent;

//弹出对话框之后返回键监听器
final class CartBackKeyListener implements DialogInterface.OnKeyListener{
	 final ShoppingCartDetail detail;
	 CartBackKeyListener(ShoppingCartDetail shoppingCartDetail) {
    	 this.detail=shoppingCartDetail;
     }
     @Override
     public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
         if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
             detail.dismissDialog();
             detail.dismissCancelDialog();
         }
         // Returning false leaves the key unconsumed, so the dialog's own back handling still
         // runs.
         return false;
     }
}
