package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class RemoteRequestCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    RemoteRequest localRemoteRequest = new RemoteRequest();
    // Reads payload, then bundle; whatever writes a RemoteRequest must emit them in this order.
    localRemoteRequest.payload = paramParcel.readString();
    localRemoteRequest.bundle = paramParcel.readBundle();
    return localRemoteRequest;
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new RemoteRequest[paramInt];
  }
}
