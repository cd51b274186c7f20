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

  RemoteCallBackProxy(IBinder remote)
  {
    this.remote = remote;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final void onCallback(BlockParcel answer, String resultCode)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.melderio.client.dsxs.httpservice.aidl.IRemoteCallBack");
      // A leading int tells the stub whether a BlockParcel follows.
      if (answer != null)
      {
        data.writeInt(1);
        answer.writeToParcel(data, 0);
      }
      else
      {
        data.writeInt(0);
      }
      data.writeString(resultCode);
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
