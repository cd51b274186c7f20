/*
 * Rebuilds a RemoteRequest by reading payload and then bundle straight into its fields. The writer
 * must use the same order for the values to line up.
 */
package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class RemoteRequestCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel source)
  {
    RemoteRequest request = new RemoteRequest();
    request.payload = source.readString();
    request.bundle = source.readBundle();
    return request;
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new RemoteRequest[size];
  }
}
