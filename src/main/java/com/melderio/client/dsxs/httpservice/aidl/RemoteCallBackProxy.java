package com.melderio.client.dsxs.httpservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IRemoteCallBack; the call packs its arguments in the order the stub reads them.
 */
final class RemoteCallBackProxy
  implements IRemoteCallBack
{
  private IBinder remote;

  RemoteCallBackProxy(IBinder paramIBinder)
  {
    this.remote = paramIBinder;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final void onCallback(BlockParcel paramBlockParcel, String paramString)
    throws RemoteException
  {
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try
    {
      localParcel1.writeInterfaceToken("com.melderio.client.dsxs.httpservice.aidl.IRemoteCallBack");
      // A leading int tells the stub whether a BlockParcel follows.
      if (paramBlockParcel != null)
      {
        localParcel1.writeInt(1);
        paramBlockParcel.writeToParcel(localParcel1, 0);
      }
      else
      {
        localParcel1.writeInt(0);
      }
      localParcel1.writeString(paramString);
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
