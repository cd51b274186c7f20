package com.melderio.client.dsxs.wxapi;

import android.os.Handler;
import android.os.Message;

final class WXEntryHandler extends Handler
{

  final WXEntryActivity activity;

  WXEntryHandler(WXEntryActivity paramWXEntryActivity)
  {
    this.activity = paramWXEntryActivity;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    if (paramMessage != null)
    {
      // Only arg1 is used: it becomes a decimal string and is handled as an error code.
      int i = paramMessage.arg1;
      String str = String.valueOf(i);
      this.activity.handleErrorCode(str);
    }
  }
}
