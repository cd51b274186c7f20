package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IRemoteCallBack extends IInterface
{
  /**
   * Transaction code 1 in the stub; arguments cross in this order.
   */
  public abstract void onCallback(BlockParcel paramBlockParcel, String paramString)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IRemoteCallBack
  {
    public Stub()
    {
      attachInterface(this, "com.melderio.client.dsxs.httpservice.aidl.IRemoteCallBack");
    }

    /**
     * Returns null for a null binder, the local object when it lives in this process, otherwise a
     * proxy that marshals each call.
     */
    public static IRemoteCallBack asInterface(IBinder paramIBinder)
    {
      IRemoteCallBack localObject;
      if (paramIBinder == null)
      {
        localObject = null;
      }
      else
      {
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.melderio.client.dsxs.httpservice.aidl.IRemoteCallBack");
        if ((localIInterface == null) || (!(localIInterface instanceof IRemoteCallBack)))
          localObject = new RemoteCallBackProxy(paramIBinder);
        else
          localObject = (IRemoteCallBack)localIInterface;
      }
      return localObject;
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
      throws RemoteException
    {
      boolean bool;
      switch (paramInt1)
      {
      case 1:
        paramParcel1.enforceInterface("com.melderio.client.dsxs.httpservice.aidl.IRemoteCallBack");
        BlockParcel localBlockParcel = null;
        // A leading int says whether a BlockParcel follows; zero means onCallback receives null.
        if (paramParcel1.readInt() != 0)
          localBlockParcel = (BlockParcel)BlockParcel.CREATOR.createFromParcel(paramParcel1);
        String localString = paramParcel1.readString();
        onCallback(localBlockParcel, localString);
        paramParcel2.writeNoException();
        bool = true;
        break;
      // 1598968902 is Binder's INTERFACE_TRANSACTION code, answered with this interface's descriptor
      // string.
      case 1598968902:
        paramParcel2.writeString("com.melderio.client.dsxs.httpservice.aidl.IRemoteCallBack");
        bool = true;
        break;
      default:
        bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        break;
      }
      return bool;
    }
  }
}
