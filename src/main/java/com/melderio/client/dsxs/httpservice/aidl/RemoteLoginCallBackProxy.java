/*
 * Client-side proxy that turns IRemoteLoginCallBack calls into Binder transactions on the wrapped
 * binder. Each method obtains a request Parcel and a reply Parcel, writes the interface token and
 * the arguments, and sends a synchronous transaction. It then rethrows any exception the other
 * side reported through readException, and recycles both parcels in finally even when the call
 * throws.
 */
package com.melderio.client.dsxs.httpservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class RemoteLoginCallBackProxy
  implements IRemoteLoginCallBack
{
  private IBinder remote;

  RemoteLoginCallBackProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final void onLoginResult(String paramString1, String paramString2, boolean paramBoolean, String paramString3)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
      data.writeString(paramString1);
      data.writeString(paramString2);
      data.writeInt(paramBoolean ? 1 : 0);
      data.writeString(paramString3);
      // Code 2 selects onLoginResult in Stub.onTransact, and code 1 there is onLoginStatus, so
      // these numbers must stay paired with the stub.
      this.remote.transact(2, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }

  @Override
  public final void onLoginStatus(boolean loggedIn, int loginType)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
      data.writeInt(loggedIn ? 1 : 0);
      data.writeInt(loginType);
      this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
