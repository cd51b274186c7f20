/*
 * Counts loginModel.tokenRequestState down by one per message on the given looper, and when it
 * reaches zero, sends a fresh token request with the stored message UUID and IMSI hash.
 */
package com.obletec.bplusc.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletec.bplusc.presenter.TokenPresenter;
import com.obletec.bplusc.util.Logger;

/**
 * timer间隔处理
 */
final class TokenTimerHandler extends Handler {
  final LoginModel loginModel;

  TokenTimerHandler(LoginModel loginModel, Looper looper) {
    super(looper);
    this.loginModel = loginModel;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    Logger.error("LoginModel", "getTokenTimer = " + loginModel.tokenRequestState);
    // Starting from 3, the first two ticks leave 2 and 1, each reposted a second later, and the
    // third tick sends the request about two seconds after the first. A start at 0 or below never
    // hits zero, so it keeps ticking.
    loginModel.tokenRequestState -= 1;
    if (loginModel.tokenRequestState == 0) {

      // 再次发送获取Token请求
      Bundle b = new Bundle();
      b.putString("random", loginModel.tokenStore.getMessageUuid());
      b.putString("simsi", loginModel.tokenStore.getCachedImsiHash());
      new TokenPresenter(LoginModel.context, loginModel.responseHandler).sendRequest(b);

      // 去除timer
      loginModel.tokenTimerHandler.removeMessages(0);
    }
    else {
      // 一秒后再次发送消息
      loginModel.tokenTimerHandler.sendEmptyMessageDelayed(0, 1000);
    }
  }

}
