/*
 * Clears the cart through CartItem.clearCart whenever any message arrives; the message contents
 * and the stored LoginModel play no part in what it does.
 */
package com.obletec.bplusc.login;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.database.CartItem;

/**
 * 收到消息时清理缓存.
 */
final class CacheFlushHandler extends Handler { 
  final LoginModel loginModel;

  CacheFlushHandler(LoginModel loginModel) {
    super();
    this.loginModel = loginModel;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    CartItem.clearCart();
  }

}
