package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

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

  /**
   * Server side of RemoteService: codes 1 to 4 map to sendRequest, isReady, invokeSync and
   * registerLoginCallback.
   */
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
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      boolean bool = true;
      // j is always 0, so the boolean replies below write 1 or 0.
      int j = 0;
      switch (paramInt1)
      {
      case 1:
        paramParcel1.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.RemoteService");
        RemoteRequest localRemoteRequest = null;
        // A zero flag int means no request object was sent; sendRequest then receives null.
        if (paramParcel1.readInt() != 0)
          localRemoteRequest = (RemoteRequest)RemoteRequest.CREATOR.createFromParcel(paramParcel1);
        // The callback arrives as a raw binder and is wrapped by asInterface, giving null, a local
        // object or a proxy.
        IBinder localIBinder2 = paramParcel1.readStrongBinder();
        sendRequest(localRemoteRequest, IRemoteCallBack.Stub.asInterface(localIBinder2));
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.RemoteService");
        boolean bool2 = isReady();
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool2 ? 1 : j);
        break;
      case 3:
        paramParcel1.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.RemoteService");
        String str1 = paramParcel1.readString();
        String str2 = paramParcel1.readString();
        String str3 = invokeSync(str1, str2);
        paramParcel2.writeNoException();
        // The exception header is written before the result string; callers must read them in that
        // order.
        paramParcel2.writeString(str3);
        break;
      case 4:
        paramParcel1.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.RemoteService");
        IBinder localIBinder1 = paramParcel1.readStrongBinder();
        boolean bool1 = registerLoginCallback(IRemoteLoginCallBack.Stub.asInterface(localIBinder1));
        paramParcel2.writeNoException();
        paramParcel2.writeInt(bool1 ? 1 : j);
        break;
      case 1598968902:
        paramParcel2.writeString("com.melderio.client.dsxs.httpservice.aidl.RemoteService");
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }
  }
}
