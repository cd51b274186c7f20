package com.melderio.client.dsxs.httpservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IRemoteCallBack extends IInterface
{
  /**
   * Transaction code 1 in the stub; arguments cross in this order.
   */
  public abstract void onCallback(BlockParcel paramBlockParcel, String paramString)
    throws RemoteException;
}
