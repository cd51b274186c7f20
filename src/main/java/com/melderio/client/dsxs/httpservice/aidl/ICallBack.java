/*
 * A single-method callback that is handed a payload string and a Bundle through onComplete.
 */
package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Bundle;

public abstract interface ICallBack
{
  public abstract void onComplete(String payload, Bundle bundle);
}
