package com.melderio.client.dsxs.httpservice.aidl;

import android.os.IInterface;

public abstract interface RemoteService extends IInterface
{
  public abstract String invokeSync(String zipped, String payload);

  public abstract boolean isReady();

  /**
   * Parameter names do not match their types; the stub passes the request first, then the
   * callback.
   */
  public abstract void sendRequest(RemoteRequest zipped, IRemoteCallBack payload);

  public abstract boolean registerLoginCallback(IRemoteLoginCallBack lis);
}
