package com.melderio.client.dsxs.httpservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IRemoteLoginCallBack; each call packs its arguments in the order the stub reads
 * them.
 */
final class RemoteLoginCallBackProxy
  implements IRemoteLoginCallBack
{
  private IBinder remote;

  RemoteLoginCallBackProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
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
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
      localParcel1.writeString(paramString1);
      localParcel1.writeString(paramString2);
      localParcel1.writeInt(paramBoolean ? 1 : 0);
      localParcel1.writeString(paramString3);
      // Code 2 selects onLoginResult in the stub; flags 0 makes the call wait for the reply.
      this.remote.transact(2, localParcel1, localParcel2, 0);
      // Rethrows any exception the remote side wrote into the reply.
      localParcel2.readException();
    }
    finally
    {
      // Both parcels return to the pool even when transact or readException throws.
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  @Override
  public final void onLoginStatus(boolean paramBoolean, int paramInt)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
      localParcel1.writeInt(paramBoolean ? 1 : 0);
      localParcel1.writeInt(paramInt);
      this.remote.transact(1, localParcel1, localParcel2, 0);
      localParcel2.readException();
    }
    finally
    {
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
}
