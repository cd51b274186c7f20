package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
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

  public static abstract class Stub extends Binder
    implements IRemoteLoginCallBack
  {
    public Stub()
    {
      attachInterface(this, "com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
    }

    /**
     * Null binder gives null, a same-process binder gives the local object, anything else is wrapped
     * in RemoteLoginCallBackProxy.
     */
    public static IRemoteLoginCallBack asInterface(IBinder paramIBinder)
    {
      IRemoteLoginCallBack localObject;
      if (paramIBinder == null)
      {
        localObject = null;
      }
      else
      {
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
        if ((localIInterface == null) || (!(localIInterface instanceof IRemoteLoginCallBack)))
          localObject = new RemoteLoginCallBackProxy(paramIBinder);
        else
          localObject = (IRemoteLoginCallBack)localIInterface;
      }
      return localObject;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      // Starts true so every handled code reports success; only the default branch can return false.
      boolean bool = true;
      switch (paramInt1)
      {
      case 1:
        paramParcel1.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
        // Any nonzero int decodes as true, matching the 1 or 0 the proxy writes.
        boolean flag1 = paramParcel1.readInt() != 0;
        int j = paramParcel1.readInt();
        onLoginStatus(flag1, j);
        paramParcel2.writeNoException();
        break;
      case 2:
        paramParcel1.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
        // Read order must match RemoteLoginCallBackProxy.onLoginResult: two strings, the boolean as
        // an int, then a string.
        String str1 = paramParcel1.readString();
        String str2 = paramParcel1.readString();
        boolean flag2 = paramParcel1.readInt() != 0;
        String str3 = paramParcel1.readString();
        onLoginResult(str1, str2, flag2, str3);
        paramParcel2.writeNoException();
        break;
      case 1598968902:
        paramParcel2.writeString("com.melderio.client.dsxs.httpservice.aidl.IRemoteLoginCallBack");
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }
  }
}
