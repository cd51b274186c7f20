/*
 * Binder interface for login notifications with two calls: onLoginStatus on code
 * FIRST_CALL_TRANSACTION (1) and onLoginResult on code 2. Stub reads each transaction's arguments
 * in the order RemoteLoginCallBackProxy writes them and invokes the matching method. asInterface
 * returns the in-process implementation when the binder has one, and otherwise wraps the binder in
 * that proxy.
 */
package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IRemoteLoginCallBack extends IInterface
{
  public abstract void onLoginResult(String paramString1, String paramString2, boolean paramBoolean, String paramString3)
    throws RemoteException;

  public abstract void onLoginStatus(boolean loggedIn, int loginType)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IRemoteLoginCallBack
  {
    public Stub()
    {
      attachInterface(this, "com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
    }

    public static IRemoteLoginCallBack asInterface(IBinder binder)
    {
      IRemoteLoginCallBack result;
      if (binder == null)
      {
        result = null;
      }
      else
      {
        IInterface inProcess = binder.queryLocalInterface("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
        if ((inProcess == null) || (!(inProcess instanceof IRemoteLoginCallBack)))
          result = new RemoteLoginCallBackProxy(binder);
        else
          result = (IRemoteLoginCallBack)inProcess;
      }
      return result;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Starts true, so codes 1 and 2 and the interface query all report handled; only the default
      // branch can turn it false.
      boolean handled = true;
      switch (code)
      {
      case IBinder.FIRST_CALL_TRANSACTION:
        data.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
        // Booleans travel as ints, and any nonzero value reads as true.
        boolean loggedIn = data.readInt() != 0;
        int loginType = data.readInt();
        onLoginStatus(loggedIn, loginType);
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
        // The three strings and the flag are read in the proxy's write order; swapping any read
        // would shift every later argument.
        String str1 = data.readString();
        String str2 = data.readString();
        boolean flag2 = data.readInt() != 0;
        String str3 = data.readString();
        onLoginResult(str1, str2, flag2, str3);
        reply.writeNoException();
        break;
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }
  }
}
