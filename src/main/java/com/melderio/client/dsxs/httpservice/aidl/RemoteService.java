/*
 * Binder interface of the remote service, with four calls dispatched by Stub.onTransact: 1 is
 * sendRequest, 2 is isReady, 3 is invokeSync and 4 is registerLoginCallback. For each code the
 * stub checks the interface token, reads the arguments in order, calls the abstract method, and
 * writes a no-exception marker before any return value. Callback binders from the caller become
 * IRemoteCallBack or IRemoteLoginCallBack objects through their Stub.asInterface, so an
 * implementation calls back through a proxy when the caller is in another process.
 */
package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface RemoteService extends IInterface
{
  public abstract String invokeSync(String name, String param);

  public abstract boolean isReady();

  /**
   * The stub passes the request first, then the callback.
   */
  public abstract void sendRequest(RemoteRequest request, IRemoteCallBack callback);

  public abstract boolean registerLoginCallback(IRemoteLoginCallBack callback);

  public static abstract class Stub extends Binder
    implements RemoteService
  {
    public Stub()
    {
      attachInterface(this, "com.melderio.client.dsxs.httpservice.aidl.RemoteService");
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      int j = 0;
      switch (code)
      {
      case IBinder.FIRST_CALL_TRANSACTION:
        data.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.RemoteService");
        RemoteRequest request = null;
        // A zero flag means the caller sent a null request. The callback binder is read after it
        // in either case.
        if (data.readInt() != 0)
          request = (RemoteRequest)RemoteRequest.CREATOR.createFromParcel(data);
        // A null binder gives a null callback from asInterface.
        IBinder callbackBinder = data.readStrongBinder();
        sendRequest(request, IRemoteCallBack.Stub.asInterface(callbackBinder));
        reply.writeNoException();
        break;
      case 2:
        data.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.RemoteService");
        boolean ready = isReady();
        reply.writeNoException();
        // Booleans go back as 1 or 0 (j is 0), written after writeNoException so that the caller
        // reads the marker first.
        reply.writeInt(ready ? 1 : j);
        break;
      case 3:
        data.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.RemoteService");
        String name = data.readString();
        String param = data.readString();
        String result = invokeSync(name, param);
        reply.writeNoException();
        reply.writeString(result);
        break;
      case 4:
        data.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.RemoteService");
        IBinder loginCallbackBinder = data.readStrongBinder();
        boolean registered = registerLoginCallback(IRemoteLoginCallBack.Stub.asInterface(loginCallbackBinder));
        reply.writeNoException();
        reply.writeInt(registered ? 1 : j);
        break;
      case IBinder.INTERFACE_TRANSACTION:
        reply.writeString("com.melderio.client.dsxs.httpservice.aidl.RemoteService");
        break;
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      }
      return handled;
    }
  }
}
