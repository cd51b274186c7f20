/*
 * Binder interface that delivers a result as a BlockParcel plus a result-code string. On the
 * receiving side, Stub decodes transaction FIRST_CALL_TRANSACTION and calls onCallback.
 * asInterface returns the object directly when the binder lives in this process, and otherwise
 * wraps it in RemoteCallBackProxy. Both ends must use the same descriptor string, because
 * enforceInterface checks it against the token the caller wrote.
 */
package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IRemoteCallBack extends IInterface
{
  public abstract void onCallback(BlockParcel answer, String resultCode)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IRemoteCallBack
  {
    public Stub()
    {
      attachInterface(this, "com.melderio.client.dsxs.httpservice.aidl.IRemoteCallBack");
    }

    public static IRemoteCallBack asInterface(IBinder binder)
    {
      IRemoteCallBack result;
      if (binder == null)
      {
        result = null;
      }
      else
      {
        IInterface inProcess = binder.queryLocalInterface("com.melderio.client.dsxs.httpservice.aidl.IRemoteCallBack");
        if ((inProcess == null) || (!(inProcess instanceof IRemoteCallBack)))
          result = new RemoteCallBackProxy(binder);
        else
          result = (IRemoteCallBack)inProcess;
      }
      return result;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled;
      switch (code)
      {
      case IBinder.FIRST_CALL_TRANSACTION:
        data.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.IRemoteCallBack");
        BlockParcel answer = null;
        // A leading int says whether a BlockParcel follows. A value of 0 means the sender passed
        // null, so onCallback gets a null answer, and the result code is read next in either case.
        if (data.readInt() != 0)
          answer = (BlockParcel)BlockParcel.CREATOR.createFromParcel(data);
        String resultCode = data.readString();
        onCallback(answer, resultCode);
        reply.writeNoException();
        handled = true;
        break;
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("com.melderio.client.dsxs.httpservice.aidl.IRemoteCallBack");
        handled = true;
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }
  }
}
