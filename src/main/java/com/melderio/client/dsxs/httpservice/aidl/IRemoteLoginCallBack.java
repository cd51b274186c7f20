package com.melderio.client.dsxs.httpservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IRemoteLoginCallBack extends IInterface
{
  /**
   * Transaction code 2, while onLoginStatus is code 1. Booleans cross the binder as ints.
   */
  public abstract void onLoginResult(String paramString1, String paramString2, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract void onLoginStatus(boolean paramBoolean, int paramInt)
    throws RemoteException;
}
