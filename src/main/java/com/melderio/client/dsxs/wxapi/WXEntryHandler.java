/*
 * Handler that passes each message's arg1 to the activity's handleErrorCode as a decimal string,
 * such as "7071".
 */
package com.melderio.client.dsxs.wxapi;

import android.os.Handler;
import android.os.Message;

final class WXEntryHandler extends Handler
{

  final WXEntryActivity activity;

  WXEntryHandler(WXEntryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message != null)
    {
      this.activity.handleErrorCode(String.valueOf(message.arg1));
    }
  }
}
