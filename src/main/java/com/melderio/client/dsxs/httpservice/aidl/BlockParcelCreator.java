package com.melderio.client.dsxs.httpservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class BlockParcelCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    // Reads the payload string, then the bundle, the order BlockParcel.writeToParcel writes them.
    BlockParcel localBlockParcel = new BlockParcel(paramParcel.readString());
    localBlockParcel.bundle = paramParcel.readBundle();
    return localBlockParcel;
  }

  @Override
  public final Object[] newArray(int paramInt)
  {
    return new BlockParcel[paramInt];
  }
}
